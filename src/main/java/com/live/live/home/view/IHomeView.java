/*
 * An empty interface with no methods for implementers to provide.
 */
package com.live.live.home.view;

public interface IHomeView {
}
