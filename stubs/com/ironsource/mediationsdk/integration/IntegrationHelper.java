// Stand-in for IronSource's IntegrationHelper: with no ad networks there is nothing to validate.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IntegrationHelper", "IronSource stand-in: no ad networks to validate");
    }
}
