/*
 * Checks the server for a newer app version, and keeps, validates and installs the downloaded APK.
 * A version check compares the server's code with the installed one and reports the result through
 * AppVersionInfoCallback. A finished download is moved into files/newapk. A package is offered or
 * installed only after it is found to be a ZIP with a manifest, to carry this app's package name,
 * to share a signer with the installed app and to have a higher version code, or when it matches
 * cachedPackage. Two volatile static fields hold the shared state: cachedPackage lets later checks
 * skip the costly steps, and requiredUpdate marks a pending forced update. The install and
 * validity calls first restore a package left in cache/newapk.
 */
package cn.com.garrivia.ui.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import cn.com.garrivia.bean.AppVersionBean;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.utils.ActivityIntentUtils;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipFile;

import okhttp3.Call;

/**
 * Has only static members; shared state lives in the two volatile fields, so a write from one
 * thread is visible to readers on others.
 */
public final class AppUpdateService {

    /**
     * Non-null while a forced update is pending; requireForceUpdate sets it, and
     * isForceUpdateRequired and getRequiredForceUpdateInfo read it.
     */
    public static volatile RequiredUpdateInfo requiredUpdate;
    /**
     * Snapshot of the last APK that passed isValidUpdatePackage or was moved into the dist
     * directory; a file that still matches it skips the ZIP, signature and version checks.
     */
    public static volatile FileSnapshot cachedPackage;

    @NonNull
    public static RequestCall getAppVersionInfoToUpdate(@NonNull AppVersionInfoCallback callback) {
        // Sends a GET for version info with a tenant-id header of 1 and 8000 ms connect, read and
        // write timeouts, hands the outcome to the callback, and returns the RequestCall it
        // executed.
        RequestCall requestCall = OkHttpUtils.get()
                .url(ApiEndpoints.APP_VERSION_INFO_URL)
                .addHeader("tenant-id", "1")
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .writeTimeOut(8000);
        requestCall.execute(new GenericsBeanCallback<CommonResult<AppVersionBean>>() {
            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // A network failure is logged and passed on with the original exception, which may
                // be null.
                Log.e("Sticker_Tag", "Failed to fetch app version info", e);
                callback.onError(e);
            }

            @Override
            public void onResponse(@NonNull CommonResult<AppVersionBean> response, int id) {
                AppVersionBean versionData = response.getData();
                // A non-zero result code or missing data counts as failure before any field is
                // read.
                if (response.getCode() != 0 || versionData == null) {
                    callback.onError(new IllegalStateException("Invalid version response."));
                    return;
                }

                int remoteVersionCode;
                try {
                    // The server sends the version code as a string: "105" parses to 105, while
                    // "1.0.5" throws and is reported as an error.
                    remoteVersionCode = Integer.parseInt(versionData.getCode());
                } catch (NumberFormatException e) {
                    callback.onError(new IllegalStateException("Invalid version code from server.", e));
                    return;
                }
                String downloadUrl = versionData.getAndroidFullUrl();
                // Only a strictly higher code counts: remote 105 against installed 104 is an
                // update, 104 against 104 is not. An installed code of 0, returned when the lookup
                // fails, makes any positive remote code newer.
                boolean updateAvailable = remoteVersionCode > InstalledAppVersion.getVersionCode();
                // The URL is checked only when an update is available, so a no-update response may
                // carry an empty or odd URL without error.
                if (updateAvailable && !isSupportedDownloadUrl(downloadUrl)) {
                    callback.onError(new IllegalStateException("Invalid update download URL from server."));
                    return;
                }

                // A null URL and null or empty info become empty strings, so the callback's
                // non-null parameters hold.
                callback.onResult(updateAvailable,
                        versionData.isForceUpdate(),
                        downloadUrl == null ? "" : downloadUrl,
                        versionData.getInfo() == null || TextUtils.isEmpty(versionData.getInfo())
                            ? ""
                            : versionData.getInfo());
            }
        });
        return requestCall;
    }

    /**
     * Returns true once the installer activity has been started, and false when the package is
     * invalid or any step throws. Only a bad file name escapes as an exception, because that check
     * runs before the try.
     */
    public static boolean installApkFromDist(@NonNull Context context, @NonNull String destinationFileName) {
        if (!isSafeFileName(destinationFileName)) {
            throw new IllegalArgumentException("Destination file name is invalid.");
        }
        try {
            // A valid package left in the cache directory is moved into the dist directory first,
            // so the lookup below finds it.
            restoreCachedPackage(context, destinationFileName);
            File downloadedFile = new File(ensureDistDir(context), destinationFileName);
            if (!downloadedFile.isFile() || !downloadedFile.canRead()) {
                throw new FileNotFoundException("APK file is missing or unreadable: " + downloadedFile.getPath());
            }
            // An invalid package is deleted and its snapshot cleared, so it is not offered again.
            if (!isValidUpdatePackage(context, downloadedFile)) {
                discardInvalidPackage(downloadedFile);
                Log.e("Sticker_Tag", "Refusing to install an invalid APK: " + downloadedFile.getPath());
                return false;
            }

            // The authority is the package name plus ".fileprovider"; it must match a FileProvider
            // declared in the manifest, or getUriForFile throws and the method returns false.
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    downloadedFile);
            Intent intent = ActivityIntentUtils.createExplicitViewIntent(
                    context,
                    uri,
                    "application/vnd.android.package-archive");
            if (intent == null) {
                throw new IllegalStateException("No exported APK installer is available.");
            }
            // NEW_TASK lets a non-activity context start the installer, and the read grant lets
            // the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("Sticker_Tag", "Failed to install APK from cache", e);
            return false;
        }
    }

    /**
     * Runs the same restore-then-validate steps as installApkFromDist without launching anything;
     * an invalid file is deleted so the next check does not meet it again.
     */
    public static boolean hasValidCachedUpdatePackage(
            @NonNull Context context,
            @NonNull String destinationFileName) {
        if (!isSafeFileName(destinationFileName)) {
            throw new IllegalArgumentException("Destination file name is invalid.");
        }
        restoreCachedPackage(context, destinationFileName);
        File downloadedFile = new File(ensureDistDir(context), destinationFileName);
        boolean valid = isValidUpdatePackage(context, downloadedFile);
        if (!valid) {
            discardInvalidPackage(downloadedFile);
        }
        return valid;
    }

    /**
     * Moves a finished download into the dist directory under the given name, replacing any file
     * already there. On success the new location is stored in cachedPackage, so a later
     * isValidUpdatePackage on it returns true after the PK header check while the snapshot
     * matches.
     */
    public static boolean moveDownloadedPackage(
            @NonNull Context context,
            @NonNull File downloadedFile,
            @NonNull String destinationFileName) {
        if (!isSafeFileName(destinationFileName)) {
            throw new IllegalArgumentException("Destination file name is invalid.");
        }
        File finalFile = new File(ensureDistDir(context), destinationFileName);
        boolean moved = renameFile(downloadedFile.getAbsolutePath(), finalFile.getAbsolutePath());
        if (moved) {
            cachedPackage = new FileSnapshot(finalFile);
        }
        return moved;
    }

    /**
     * Publishes a forced update; a later call replaces the earlier one.
     */
    public static void requireForceUpdate(@NonNull String downloadUrl, @NonNull String updateMessage) {
        RequiredUpdateInfo requiredUpdateInfo = new RequiredUpdateInfo(downloadUrl, updateMessage);
        requiredUpdate = requiredUpdateInfo;
    }

    @Nullable
    public static RequiredUpdateInfo getRequiredForceUpdateInfo() {
        return requiredUpdate;
    }

    public static boolean isForceUpdateRequired() {
        return requiredUpdate != null;
    }

    @NonNull
    public static String getTempDir(@NonNull Context context) {
        // Only builds the cache-directory path; the directory is not created here.
        return context.getCacheDir().getAbsolutePath() + File.separator + "tempapk";
    }

    @NonNull
    public static String getDistDir(@NonNull Context context) {
        // Path of the files-directory folder from which finished packages are validated and
        // installed.
        return context.getFilesDir().getAbsolutePath() + File.separator + "newapk";
    }

    @NonNull
    public static File ensureDistDir(@NonNull Context context) {
        File directory = new File(getDistDir(context));
        // A failed mkdirs is only logged. The directory is still returned, and callers then fail
        // on their own isFile or rename checks.
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e("Sticker_Tag", "Failed to create APK cache directory: " + directory.getPath());
        }
        return directory;
    }

    /**
     * Returns false for empty paths, when the destination directory cannot be made, when an
     * existing destination cannot be deleted, or when the source is not a readable file or
     * File.renameTo fails.
     */
    public static boolean renameFile(@Nullable String sourcePath, @Nullable String destinationPath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destinationPath)) {
            return false;
        }

        File sourceFile = new File(sourcePath);
        File destinationFile = new File(destinationPath);
        File destinationDirectory = destinationFile.getParentFile();
        if (destinationDirectory != null
                && !destinationDirectory.exists()
                && !destinationDirectory.mkdirs()) {
            return false;
        }
        // An existing destination is removed first so the rename can replace it.
        if (destinationFile.exists() && !destinationFile.delete()) {
            return false;
        }
        return sourceFile.isFile()
                && sourceFile.canRead()
                && sourceFile.renameTo(destinationFile);
    }

    /**
     * Runs the checks cheapest first: file basics, the two-byte header, the snapshot shortcut, the
     * ZIP structure, then package name, signer and version through PackageManager. Only full
     * success records the file in cachedPackage.
     */
    public static boolean isValidUpdatePackage(@NonNull Context context, @Nullable File packageFile) {
        // A null, missing, unreadable or zero-length file fails at once.
        if (packageFile == null
                || !packageFile.isFile()
                || !packageFile.canRead()
                || packageFile.length() <= 0) {
            return false;
        }

        boolean hasApkHeader;
        try (FileInputStream fileInputStream = new FileInputStream(packageFile)) {
            // ZIP archives, and so APKs, begin with the bytes 'P' 'K'. read() returns -1 at end of
            // file, which also fails the test.
            hasApkHeader = fileInputStream.read() == 'P' && fileInputStream.read() == 'K';
        } catch (IOException e) {
            Log.w("Sticker_Tag", "Unable to read APK header: " + packageFile.getPath(), e);
            return false;
        }
        if (!hasApkHeader) {
            return false;
        }
        // A package that already passed full validation is accepted while unchanged.
        FileSnapshot validatedPackage = cachedPackage;
        if (validatedPackage != null && FileSnapshot.matches(validatedPackage, packageFile)) {
            return true;
        }

        // Opening the file as a ZipFile parses its central directory; an archive without a root
        // AndroidManifest.xml entry is rejected.
        try (ZipFile zipFile = new ZipFile(packageFile)) {
            if (zipFile.getEntry("AndroidManifest.xml") == null) {
                return false;
            }
        } catch (IOException e) {
            Log.w("Sticker_Tag", "Invalid APK ZIP structure: " + packageFile.getPath(), e);
            return false;
        }

        // Android 9 (API 28) and later report signers through signingInfo with
        // GET_SIGNING_CERTIFICATES; older versions use the signatures array.
        int packageInfoFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? PackageManager.GET_SIGNING_CERTIFICATES
                : PackageManager.GET_SIGNATURES;
        PackageInfo archivePackageInfo = context.getPackageManager()
                .getPackageArchiveInfo(packageFile.getAbsolutePath(), packageInfoFlags);
        // The downloaded APK must carry this app's own package name. A null result means
        // PackageManager could not parse the archive.
        if (archivePackageInfo == null
                || !context.getPackageName().equals(archivePackageInfo.packageName)) {
            Log.w("Sticker_Tag", "Downloaded APK package name is invalid: " + packageFile.getPath());
            return false;
        }
        PackageInfo installedPackageInfo;
        try {
            installedPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), packageInfoFlags);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Sticker_Tag", "Unable to read the installed app signature.", e);
            Log.w("Sticker_Tag", "Downloaded APK signature does not match the installed app.");
            return false;
        }
        Signature[] installedSignatures;
        Signature[] archiveSignatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SigningInfo installedSigningInfo = installedPackageInfo.signingInfo;
            installedSignatures = null;
            if (installedSigningInfo != null) {
                // With several signers the current signer set is compared; with a single signer
                // the certificate history is used, which also lists earlier certificates from key
                // rotation.
                installedSignatures = installedSigningInfo.hasMultipleSigners()
                        ? installedSigningInfo.getApkContentsSigners()
                        : installedSigningInfo.getSigningCertificateHistory();
            }
            SigningInfo archiveSigningInfo = archivePackageInfo.signingInfo;
            archiveSignatures = null;
            if (archiveSigningInfo != null) {
                archiveSignatures = archiveSigningInfo.hasMultipleSigners()
                        ? archiveSigningInfo.getApkContentsSigners()
                        : archiveSigningInfo.getSigningCertificateHistory();
            }
        } else {
            installedSignatures = installedPackageInfo.signatures;
            archiveSignatures = archivePackageInfo.signatures;
        }
        // Accepts when any installed signature equals any archive signature, and the flag exits
        // both loops. If either array is null, no match is found and the package is rejected.
        boolean signatureMatches = false;
        if (installedSignatures != null
                && archiveSignatures != null) {
            for (Signature installedSignature : installedSignatures) {
                for (Signature archiveSignature : archiveSignatures) {
                    if (installedSignature.equals(archiveSignature)) {
                        signatureMatches = true;
                        break;
                    }
                }
                if (signatureMatches) {
                    break;
                }
            }
        }
        if (!signatureMatches) {
            Log.w("Sticker_Tag", "Downloaded APK signature does not match the installed app.");
            return false;
        }
        // The archive must be strictly newer: downloaded 105 over installed 105 is logged and
        // rejected.
        long archiveVersionCode = PackageInfoCompat.getLongVersionCode(archivePackageInfo);
        long installedVersionCode = InstalledAppVersion.getVersionCode();
        if (archiveVersionCode <= installedVersionCode) {
            Log.w("Sticker_Tag", "Downloaded APK is not newer. downloaded="
                    + archiveVersionCode + ", installed=" + installedVersionCode);
            return false;
        }
        // Recorded only after every check has passed, so the next call for this file can stop at
        // the header check.
        cachedPackage = new FileSnapshot(packageFile);
        return true;
    }

    /**
     * Clears cachedPackage only when it describes this same file, leaving a snapshot of another
     * package in place. It then deletes the file if present; a failed delete is only logged.
     */
    public static void discardInvalidPackage(File packageFile) {
        FileSnapshot validatedPackage = cachedPackage;
        if (validatedPackage != null && FileSnapshot.matches(validatedPackage, packageFile)) {
            cachedPackage = null;
        }
        if (packageFile.exists()
                && !packageFile.delete()) {
            Log.w("Sticker_Tag", "Unable to delete invalid APK cache: " + packageFile.getPath());
        }
    }

    // Moves a valid package left under the cache directory into the dist directory.
    public static void restoreCachedPackage(
            @NonNull Context context,
            @NonNull String fileName) {
        File distFile = new File(ensureDistDir(context), fileName);
        // An existing dist file wins and the cache copy is left alone; callers validate the dist
        // file afterwards.
        if (distFile.isFile()) {
            return;
        }

        // The cache copy lives in cache/newapk, not in the tempapk folder that getTempDir names.
        File tempFile = new File(context.getCacheDir().getAbsolutePath() + File.separator + "newapk", fileName);
        // A missing cache file also fails validation; discardInvalidPackage then has nothing to
        // delete.
        if (!isValidUpdatePackage(context, tempFile)) {
            discardInvalidPackage(tempFile);
            return;
        }
        if (renameFile(tempFile.getAbsolutePath(), distFile.getAbsolutePath())) {
            // The snapshot taken during validation pointed at the cache path, so it is taken again
            // for the new location.
            cachedPackage = new FileSnapshot(distFile);
        } else {
            Log.w("Sticker_Tag", "Unable to migrate the cached update package.");
        }
    }

    /**
     * Uses the last segment of the URL path as the APK name and falls back to "garrivia.apk". For
     * example, path "/dl/app-2.apk" gives "app-2.apk", while "/dl/" ends in a slash and gives the
     * default, as does a segment that fails isSafeFileName. A query string is not part of getPath,
     * so it never reaches the name.
     */
    @NonNull
    public static String getFileNameFromUrl(@Nullable String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            Log.w("Sticker_Tag", "Empty update URL; using the default APK name.");
            return "garrivia.apk";
        }

        try {
            String path = new URL(downloadUrl).getPath();
            int slashIndex = path.lastIndexOf('/');
            if (slashIndex >= 0 && slashIndex < path.length() - 1) {
                String fileName = path.substring(slashIndex + 1);
                if (isSafeFileName(fileName)) {
                    return fileName;
                }
            }
        } catch (MalformedURLException e) {
            Log.w("Sticker_Tag", "Malformed update URL; using the default APK name.", e);
        }
        return "garrivia.apk";
    }

    /**
     * Accepts only http or https URLs, in any letter case, that have a non-empty host; empty,
     * malformed, file or ftp URLs return false.
     */
    public static boolean isSupportedDownloadUrl(@Nullable String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }
        try {
            URL url = new URL(downloadUrl);
            String scheme = url.getProtocol();
            return !TextUtils.isEmpty(url.getHost())
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Rejects names that could point outside the target directory: empty or blank, ".", "..", or
     * containing either slash. The checks use the trimmed name, so " .. " is rejected while
     * "app.apk" passes.
     */
    public static boolean isSafeFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String trimmedFileName = fileName.trim();
        return !trimmedFileName.isEmpty()
                && !".".equals(trimmedFileName)
                && !"..".equals(trimmedFileName)
                && !trimmedFileName.contains("/")
                && !trimmedFileName.contains("\\");
    }

    /**
     * Immutable pair of download URL and message for a forced update, kept in requiredUpdate.
     */
    public static final class RequiredUpdateInfo {
        public final String downloadUrl;
        public final String info;

        public RequiredUpdateInfo(String downloadUrl, String info) {
            this.downloadUrl = downloadUrl;
            this.info = info;
        }

        @NonNull
        public String getDownloadUrl() {
            return downloadUrl;
        }

        @NonNull
        public String getInfo() {
            return info;
        }
    }
}
