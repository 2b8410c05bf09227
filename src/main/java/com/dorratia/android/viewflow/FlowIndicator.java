package com.dorratia.android.viewflow;

/**
 * <p/>
 * FlowIndicator Interface.
 * <p/>
 * This Interface could be used, if a custom FlowIndicator should become
 * implemented.
 * <p/>
 * Example for XML layout. This would use the internal CircleFlowIndicator.
 * <p/>
 * <pre>
 * <com.dorratia.android.viewflow.ViewFlow
 * 	android:id="@+id/list"
 * 	android:layout_width="fill_parent"
 * 	android:layout_height="wrap_content" />
 * <-- Set up a custom indicator. -->
 * <com.dorratia.android.viewflow.CircleFlowIndicator
 * 	android:id="@+id/flowindicator" android:padding="10dip"
 * 	android:layout_width="fill_parent" android:layout_height="wrap_content" />
 *
 * </pre>
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow. This method is called by the ViewFlow when the
     * FlowIndicator is attached to the ViewFlow.
     * 
     * @param view
     */
    public void setViewFlow(ViewFlow view);

    /**
     * This method is called when the ViewFlow is scrolled. The values are the
     * same as in {@link android.view.View#onScrollChanged}.
     * 
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    public void onScrolled(int l, int t, int oldl, int oldt);
}
