/*
 * Subclasses the support-library FileProvider without adding behaviour.
 */
package library.common.framework;

import android.support.v4.content.FileProvider;

public class Android7FileProvider extends FileProvider {
}
