/*
 * Holds static helpers for the UI: fonts, price and date formatting, screen measurements, keyboard
 * control, brief click debouncing, network checks, image loading through Glide, and the cart
 * badge. Date helpers parse server-style "yyyy-MM-dd" strings, and most parse or format failures
 * return the input unchanged or zero instead of throwing. The font helpers cache the typefaces
 * they load in static fields.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.image.ImageUrlModel;

@SuppressLint("SimpleDateFormat")
public class UiUtils {

    /**
     * Loaded from assets on first use and then shared by every later call.
     */
    private static Typeface boldTypeface;

    private static Typeface lightTypeface;

    public static void applyBoldFont(Context context, MenuItem menuItem) {
        if (boldTypeface == null)
            boldTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontname_bold));
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableString);
    }

    public static void applyLightFont(Context context, TextInputLayout til) {
        if (lightTypeface == null)
            lightTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontname_light));
        til.setTypeface(lightTypeface);
    }

    /**
     * The pattern forces at least two and at most four decimals, so "12.5" becomes "12.50" and
     * "3.14159" becomes "3.1416". The decimal separator follows the default locale. Input that
     * does not parse comes back unchanged.
     */
    public static String formatPrice(String price) {
        try {
            DecimalFormat formatter = new DecimalFormat("0.00##");
            price = formatter.format(Double.parseDouble(price));
        } catch (Exception ignored) {
        }

        return price;
    }

    /**
     * Rewrites a "yyyy-MM-dd" string as "dd-MM-yyyy". Input that fails to parse is returned as
     * given.
     */
    public static String convertDate(String dateString) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter.setTimeZone(TimeZone.getDefault());
            Date date = formatter.parse(dateString);
            dateString = new SimpleDateFormat("dd-MM-yyyy").format(date);
        } catch (Exception ignored) {
        }
        return dateString;
    }

    /**
     * Returns midnight GMT of the given day in epoch milliseconds. Null or unparseable input
     * yields 0.
     */
    public static long parseDateToMillis(String dateString) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            return formatter.parse(dateString).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The Handler binds to the calling thread's looper, so this must run on a looper thread such
     * as the UI thread. The item comes back after 1000 ms.
     */
    public static void disableTemporarily(final MenuItem menuItem) {
        menuItem.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                menuItem.setEnabled(true);
            }
        }, 1000);
    }

    public static void disableClickTemporarily(final View view) {
        view.setClickable(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 1000);
    }

    /**
     * With density 2.0 the offset is 50 px; for a screen 1920 px tall with a 112 px action bar,
     * the result is 1920 - 112 - 50 = 1758.
     */
    public static int getAvailableHeight(Context context) {
        // Screen height minus the action bar height and a 25dp offset
        final int extra = (int) Math.ceil(25f * (context.getResources().getDisplayMetrics().density));
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        int actionBarHeight = context.getResources().getDimensionPixelSize(tv.resourceId);
        return getScreenHeight(context) - actionBarHeight - extra;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Fields are not zero-padded, and Calendar months start at 0, hence the +1. The fifth day of
     * the fourth month gives "5.4." followed by the year.
     */
    public static String getTodayString() {
        Calendar c = GregorianCalendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
    }

    /**
     * Takes today's local calendar date and passes it through parseDateToMillis, so the result is
     * that day at midnight GMT. This lines it up with server dates parsed the same way. The
     * unpadded month and day still parse against "MM" and "dd".
     */
    public static long getTodayMillis() {
        Calendar c = GregorianCalendar.getInstance();
        String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        return parseDateToMillis(today);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever any active network is reported; the connection state is not checked
        // further.
        return cm != null && cm.getActiveNetworkInfo() != null;
    }

    /**
     * Sets the window to keep the keyboard hidden, then closes it through the focused view's
     * window token when a view has focus.
     */
    public static void hideKeyboard(Activity context) {
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (context.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void loadImageDefault(Context context, String imageUrl, ImageView imageView) {
        loadImage(context, imageUrl, imageView, R.drawable.no_image_fallback);
    }

    /**
     * A null context or view skips loading. An empty URL shows the no_image resource. Otherwise
     * the URL is lowercased with an English locale, so "{SIZE}" also matches, and the size token
     * becomes "400". The error request retries the plain URL string, errorDrawable serves only as
     * the placeholder, and the URL acts as the cache signature. Both listener callbacks return
     * false, so Glide keeps its default handling.
     */
    @SuppressLint("ResourceType")
    public static void loadImage(Context context, String imageUrl, ImageView imageView, int errorDrawable) {
        if (context == null || imageView == null)
            return;
        RequestBuilder<Drawable> request;
        if (imageUrl == null || imageUrl.isEmpty())
            request = GlideProvider.getImageManager(context).load(R.drawable.no_image).dontAnimate();
        else {
            imageUrl = imageUrl.toLowerCase(Locale.ENGLISH).replace("{size}", "400");
            request = GlideProvider.getImageManager(context).load(new ImageUrlModel(imageUrl)).centerCrop().placeholder(errorDrawable).error(GlideProvider.getImageManager(context).asDrawable().load(imageUrl)).signature(new ObjectKey(imageUrl)).dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
        }
        request.into(imageView);
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * For example, 1080 by 1920 px at 420 dpi gives about 2.57 by 4.57 inches, so the diagonal is
     * roughly 5.24. Any failure returns 0.
     */
    public static double getScreenDiagonalInches(final Activity activity) {
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            double x = dm.widthPixels / dm.xdpi;
            double y = dm.heightPixels / dm.ydpi;
            double diag = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
            return diag;
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Reuses the badge already in the ic_badge layer when there is one. mutate gives this icon its
     * own drawable state, so the change does not spread to other users of the same resource.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {

        Drawable badgeDrawable = icon.findDrawableByLayerId(R.id.ic_badge);
        CartBadgeDrawable badge;

        // Reuse drawable if possible
        if (badgeDrawable instanceof CartBadgeDrawable) {
            badge = (CartBadgeDrawable) badgeDrawable;
        } else {
            badge = new CartBadgeDrawable(context);
        }
        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    public static void toggleKeyboard(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is toggled or hidden explicitly.
        if (inputMethodManager != null)
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The timestamp is read as epoch milliseconds. A non-numeric value is returned unchanged, and
     * the Calendar only carries the zone over to the formatter.
     */
    public static String formatTimestamp(String timestampStr, String serverTimeZoneStr) {
        try {
            // Formats the day in the server's zone; an unknown zone id falls back to GMT.
            Date d = new Date(Long.parseLong(timestampStr));
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(serverTimeZoneStr));
            calendar.setTime(d);
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            sdf.setTimeZone(calendar.getTimeZone());
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            return timestampStr;
        }
    }

    /**
     * Includes a leading space so it can be appended straight after a price. API 21 and above get
     * the lira sign; older versions get " TL".
     */
    public static String getCurrencySymbol() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return " ₺";
        else
            return " TL";
    }
}
