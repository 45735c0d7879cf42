/*
 * One callback, onbackForward, taking no arguments and returning nothing, for classes to
 * implement.
 */
package com.cyvovan.meiyilv.Tools;

public interface FragmentBackListener {

    void onbackForward();

}
