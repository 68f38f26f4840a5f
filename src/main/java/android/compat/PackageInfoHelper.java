/*
 * Static pass-throughs to SigningInfo, PackageManager and PackageInfo methods; each forwards its
 * arguments unchanged and returns the platform result. @DoNotInline keeps each platform call
 * inside its own small method instead of letting it be inlined into callers.
 */
package android.compat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class PackageInfoHelper {
    @DoNotInline
    @Nullable
    public static Signature[] getApkContentsSigners(@NonNull SigningInfo s) {
        return s.getApkContentsSigners();
    }

    @DoNotInline
    @Nullable
    public static Signature[] getSigningCertificateHistory(@NonNull SigningInfo s) {
        return s.getSigningCertificateHistory();
    }

    @DoNotInline
    public static boolean hasMultipleSigners(@NonNull SigningInfo s) {
        return s.hasMultipleSigners();
    }

    /**
     * type goes straight to PackageManager.hasSigningCertificate, whose CERT_INPUT_ constants say
     * whether certificate holds raw certificate bytes or a SHA-256 digest.
     */
    @DoNotInline
    public static boolean hasSigningCertificate(@NonNull PackageManager pm, @NonNull String packageName, @NonNull byte[] certificate, int type) {
        return pm.hasSigningCertificate(packageName, certificate, type);
    }

    /**
     * There is no null check, so a null packageInfo throws NullPointerException here.
     */
    @DoNotInline
    public static long getLongVersionCode(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }
}
