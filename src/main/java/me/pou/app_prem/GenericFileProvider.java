/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app its own provider class.
 */
package me.pou.app_prem;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
