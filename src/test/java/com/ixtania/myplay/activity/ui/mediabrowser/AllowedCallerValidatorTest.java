/*
 * Checks AllowedCallerValidator.isCallerAllowed, which takes a package name and a uid. The system
 * uid and this process's own uid are accepted. A package installed in Robolectric's package
 * manager with a certificate not on the list is refused, and so is a package that is not installed
 * at all.
 */
package com.ixtania.myplay.activity.ui.mediabrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which apps may browse the media library: the system and this app, no one else by default. */
@RunWith(RobolectricTestRunner.class)
public class AllowedCallerValidatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void systemAndOwnUidAreAllowed() {
        AllowedCallerValidator validator = new AllowedCallerValidator(context);
        assertTrue(validator.isCallerAllowed(context, "any.package", Process.SYSTEM_UID));
        assertTrue(validator.isCallerAllowed(context, context.getPackageName(), Process.myUid()));
    }

    @Test
    public void otherAppsAreRefusedWhenTheirCertificateIsNotListed() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.carapp";
        // The four bytes are an arbitrary certificate, chosen only so that it matches no listed
        // one.
        other.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // Installing the package lets the validator look up its signatures, so the refusal comes
        // from the certificate check and not from a missing package.
        shadowOf(context.getPackageManager()).installPackage(other);

        AllowedCallerValidator validator = new AllowedCallerValidator(context);
        // The uids 12345 and 12346 are ordinary app uids, neither the system uid nor this app's
        // own.
        assertFalse(validator.isCallerAllowed(context, "com.example.carapp", 12345));
        assertFalse(validator.isCallerAllowed(context, "com.example.notinstalled", 12346));
    }
}
