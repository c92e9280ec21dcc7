/*
 * Empty subclass of FileProvider; all behavior comes from the library class.
 */
package com.belnotix.myviapresse.providers;

import androidx.core.content.FileProvider;

public final class GenericFileProvider extends FileProvider {
}
