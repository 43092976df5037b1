/*
 * Decides whether a calling package may use a media browser service. The constructor parses the
 * XML resource allowed_media_browser_callers once into a map from certificate text to the callers
 * signed with it. isCallerAllowed accepts the system or own UID, then packages signed like the
 * platform. Any other caller needs exactly one signing certificate whose Base64 text is in the
 * map, listed together with the caller's exact package name.
 */
package com.ixtania.myplay.activity.ui.mediabrowser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.util.Base64;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AllowedCallerValidator {
    /**
     * Keyed by the Base64 certificate with all whitespace removed; one certificate can map to
     * several packages, kept in file order.
     */
    private final Map<String, ArrayList<AllowedCaller>> allowedCallers;

    public AllowedCallerValidator(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.allowed_media_browser_callers);
        allowedCallers = parseAllowedCallers(parser);
    }

    private Map<String, ArrayList<AllowedCaller>> parseAllowedCallers(XmlResourceParser parser) {
        Map<String, ArrayList<AllowedCaller>> allowedCallers = new HashMap<String, ArrayList<AllowedCaller>>();
        try {
            int currentState = parser.next();
            while (currentState != XmlPullParser.END_DOCUMENT) {
                // Only signing_certificate start tags count; every other parser event is skipped.
                if (currentState == XmlPullParser.START_TAG && parser.getName().equals("signing_certificate")) {
                    String name = parser.getAttributeValue(null, "name");
                    String packageName = parser.getAttributeValue(null, "package");
                    // A missing release attribute reads as false.
                    boolean release = parser.getAttributeBooleanValue(null, "release", false);
                    // nextText returns the element's text and leaves the parser on its end tag, so
                    // the following next() moves past it.
                    String certificate = parser.nextText();
                    // Strips every whitespace character, so a certificate split over several lines
                    // matches the single-line NO_WRAP encoding built in isCallerAllowed.
                    certificate = certificate.replaceAll("\\s|\\n", "");
                    AllowedCaller caller = new AllowedCaller(name, packageName, release);
                    ArrayList<AllowedCaller> callers = allowedCallers.get(certificate);
                    if (callers == null) {
                        callers = new ArrayList<AllowedCaller>();
                        allowedCallers.put(certificate, callers);
                    }
                    AppLogger.log("PackageValidator", "Adding allowed caller: " + caller.name
                            + " package=" + caller.packageName
                            + " release=" + caller.release
                            + " certificate=" + certificate);
                    callers.add(caller);
                }
                currentState = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            AppLogger.error("PackageValidator", e + "Could not read allowed callers from XML.");
        }
        return allowedCallers;
    }

    private boolean hasPlatformSignature(Context context, String packageName) {
        // The "android" package carries the platform signing key. Only the first signature of each
        // package is compared, and a missing one on either side yields false.
        PackageInfo platPkgInfo = getPackageInfo(context, "android");
        if (platPkgInfo == null ||
                platPkgInfo.signatures == null || platPkgInfo.signatures.length == 0) {
            return false;
        }
        PackageInfo pkgInfo = getPackageInfo(context, packageName);
        return pkgInfo != null && pkgInfo.signatures != null && pkgInfo.signatures.length > 0 &&
                platPkgInfo.signatures[0].equals(pkgInfo.signatures[0]);
    }

    public boolean isCallerAllowed(Context context, String callingPackage, int callingUid) {
        // These two UIDs are accepted without any package lookup.
        if (android.os.Process.SYSTEM_UID == callingUid || android.os.Process.myUid() == callingUid) {
            return true;
        }

        if (hasPlatformSignature(context, callingPackage)) {
            return true;
        }

        PackageInfo packageInfo = getPackageInfo(context, callingPackage);
        if (packageInfo == null) {
            return false;
        }
        // Packages with zero or several signatures are refused.
        if (packageInfo.signatures.length != 1) {
            AppLogger.logWarning("PackageValidator", "Caller does not have exactly one signature certificate!");
            return false;
        }

        String signature = Base64.encodeToString(packageInfo.signatures[0].toByteArray(), Base64.NO_WRAP);
        ArrayList<AllowedCaller> validCallers = allowedCallers.get(signature);
        if (validCallers == null) {
            AppLogger.log("PackageValidator", "Signature for caller " + callingPackage + " is not valid: \n"
                    + signature);
            // An empty map means no entry was read, so every caller that is neither system, own
            // nor platform-signed is refused.
            if (allowedCallers.isEmpty()) {
                AppLogger.logWarning("PackageValidator", "The list of valid certificates is empty. Either your file "
                        + "res/xml/allowed_media_browser_callers.xml is empty or there was an error "
                        + "while reading it. Check previous log messages.");
            }
            return false;
        }

        StringBuffer expectedPackages = new StringBuffer();
        // The first entry with the caller's package name accepts. Otherwise the names are
        // collected for the log, so entries for packages a and b give "a b ".
        for (AllowedCaller allowedCaller : validCallers) {
            if (callingPackage.equals(allowedCaller.packageName)) {
                AppLogger.log("PackageValidator", "Valid caller: " + allowedCaller.name
                        + "  package=" + allowedCaller.packageName
                        + " release=" + allowedCaller.release);
                return true;
            }

            expectedPackages.append(allowedCaller.packageName).append(' ');
        }

        AppLogger.info("PackageValidator", "Caller has a valid certificate, but its package doesn't match "
                + "any expected package for the given certificate. Caller's package is " + callingPackage
                + ". Expected packages as defined in res/xml/allowed_media_browser_callers.xml are "
                + "(" + expectedPackages + "). This caller's certificate is: \n"
                + signature);

        return false;
    }

    private PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES fills PackageInfo.signatures, which both signature checks read.
            return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logWarning("PackageValidator", e + "Package manager can't find package: " + packageName);
            // A null return makes hasPlatformSignature and isCallerAllowed refuse the package.
            return null;
        }
    }

    /**
     * Immutable entry built from one signing_certificate tag.
     */
    private static final class AllowedCaller {
        final String name;
        final String packageName;
        final boolean release;

        public AllowedCaller(String name, String packageName, boolean release) {
            this.name = name;
            this.packageName = packageName;
            this.release = release;
        }
    }
}
