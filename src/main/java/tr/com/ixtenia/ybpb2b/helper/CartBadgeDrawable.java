/*
 * Draws a circular count badge with a light border ring near the top-right of its bounds. setCount
 * stores the text, hides the badge for exactly "0" and asks for a redraw. draw then sizes the
 * circle from the bounds and centers the text in it, and any count longer than one character is
 * drawn as "9+".
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import tr.com.ixtenia.ybpb2b.R;

public class CartBadgeDrawable extends Drawable {

    private Paint borderPaint;
    private Paint fillPaint;
    private Paint textPaint;

    private String count;
    private Rect textBounds = new Rect();

    /**
     * Starts hidden, so nothing is drawn until setCount gets a value other than "0".
     */
    private boolean visible = false;

    public CartBadgeDrawable(Context context) {
        float textSize = context.getResources().getDimension(R.dimen.textSizeMini);

        count = "";

        // Fill Circle
        fillPaint = new Paint();
        fillPaint.setColor(context.getResources().getColor(R.color.orange));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#EEEEEE"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);

        // Text
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(String count) {
        this.count = count;

        // Only the text "0" hides the badge; "00" or an empty string still shows it.
        visible = !count.equalsIgnoreCase("0");

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if(!visible) {
            return;
        }

        Rect bounds = getBounds();
        // Inset by 10 on each side: bounds of 0,0,100,100 give a width and height of 80.
        float width = (bounds.right - 10 - bounds.left - 10);
        float height = (bounds.bottom - 10 - bounds.top - 10);

        // Position the badge in the top-right quadrant of the icon.
        float radius = ((Math.max(width, height) / 2) / 2);
        // With those bounds the radius is 80 / 2 / 2 = 20, so centerX = 80 - 20 - 1 + 10 = 69 and
        // centerY = 15, and the circles below are drawn around (74, 20).
        float centerX = (width - radius - 1) + 10;
        float centerY = radius - 5;
        // Two-character text gets circles one pixel larger; in both cases the border is 2 pixels
        // wider than the fill, so a ring shows around it.
        if (count.length() <= 1) {
            // Draw badge circle.
            canvas.drawCircle(centerX + 5, centerY + 5, radius + 9, borderPaint);
            canvas.drawCircle(centerX + 5, centerY + 5, radius + 7, fillPaint);
        } else {
            // Draw badge circle.
            canvas.drawCircle(centerX + 5, centerY + 5, radius + 10, borderPaint);
            canvas.drawCircle(centerX + 5, centerY + 5, radius + 8, fillPaint);
        }

        // Draw badge count text inside the circle.
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // The paint's CENTER alignment centers the text horizontally; adding half the text height
        // to centerY lowers the baseline so the glyphs sit around the circle's center.
        float textY = centerY + (textHeight / 2f);
        if (count.length() > 1) {
            canvas.drawText("9+", centerX + 5, textY + 5, textPaint);
        } else {
            canvas.drawText(count, centerX + 5, textY + 5, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Alpha and colour filter are ignored.
        return PixelFormat.UNKNOWN;
    }
}
