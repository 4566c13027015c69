/*
 * Looks up user-facing strings in this package's messages resource bundle, which is loaded once
 * when the class initializes.
 */
package com.norrezo.business.graph.dialog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
    private static final String BUNDLE_NAME = "com.norrezo.business.graph.dialog.messages";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages()
    {
    }

    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key returns the key wrapped in exclamation marks, so
            // GraphListDialog.Import becomes !GraphListDialog.Import!.
            return new StringBuilder(String.valueOf('!')).append(key).append('!').toString(); //$NON-NLS-1$
        }
    }
}
