/*
 * A BaseFragment subclass that adds no members of its own.
 */
package com.raldelor.android.pos.base;

public class OverHomeFragment extends BaseFragment {

}
