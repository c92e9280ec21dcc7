/*
 * Takes a link holder to act on; LinkHandler implements it, and PdfCallbacks.dispatchLink forwards
 * to it.
 */
package com.jaltabex.presskit.PressReader.link;

import com.jaltabex.presskit.PressReader.n.LinkHolder;

public interface LinkListener {

    void onLink(LinkHolder link);

}
