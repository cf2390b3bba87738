package com.oppo.widget.calendar;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator run its own code, as on a device: Robolectric's ShadowViewAnimator keeps the
 * shown child apart from the field that ViewSwitcher.getNextView() reads.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
