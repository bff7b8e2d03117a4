/*
 * Stand-in for the tap listener of the outside library cn.com.airshow, which is not served.
 */
package cn.com.airshow.widget.comic;

public abstract class OnTapListener {

    public abstract void onTap(float x, float y);
}
