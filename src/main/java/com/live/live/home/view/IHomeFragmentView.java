/*
 * An empty interface that HomeSecondFragement implements as a marker type.
 */
package com.live.live.home.view;

public interface IHomeFragmentView {
}
