/*
 * Two swipe modes; SwipeItemManager clears open positions only in Multiple.
 */
package tr.com.ixtenia.ybpb2b.helper.swipelayout.mode;

public enum SwipeMode {

    Single, Multiple

}
