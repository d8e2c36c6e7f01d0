/*
 * Registers a FileProvider subclass under this package, adding no behavior of its own.
 */
package com.jalderio.amld.util;

import androidx.core.content.FileProvider;

public class AmldFileProvider extends FileProvider {
}
