package cn.com.garrivia.ui.update;

import static cn.com.garrivia.testsupport.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import cn.com.garrivia.R;
import cn.com.garrivia.ui.home.MainActivity;
import cn.com.garrivia.ui.mine.MineFragment;
import cn.com.garrivia.utils.SpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The update check from the mine tab, and the downloaded package's checks. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        BackendServer.ensureStarted();
    }

    private PackageInfo installed() {
        return shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
    }

    @Test
    public void checkFromTheMineTabOffersOnlyAHigherVersionCode() throws Exception {
        SpHelper.encode("SP_KEY_AGREE_HOME_AGREMENT", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.bottomBar.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        MineFragment tab = mine;

        // The server's code "1" equals the installed version code.
        tab.binding.clVersionInfo.performClick();
        await(() -> tab.getString(R.string.already_latest_version).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, tab.binding.tvVersionUpgrade.getVisibility());

        installed().setLongVersionCode(0);
        tab.binding.clVersionInfo.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, tab.binding.tvVersionUpgrade.getVisibility());
    }

    private static SigningInfo signedBy(String certificateHex) {
        SigningInfo info = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info).setSignatures(new Signature[]{new Signature(certificateHex)});
        return info;
    }

    private File apk(String certificateHex) throws Exception {
        File file = new File(AppUpdateService.ensureDistDir(context), "garrivia.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{3, 0, 8, 0});
        }
        PackageInfo archive = new PackageInfo();
        archive.packageName = context.getPackageName();
        archive.setLongVersionCode(2);
        archive.signingInfo = signedBy(certificateHex);
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
        return file;
    }

    @Test
    public void packageSignedWithAnotherCertificateIsRefusedAndDeleted() throws Exception {
        installed().signingInfo = signedBy("a1b2");
        File other = apk("c3d4");
        assertFalse(AppUpdateService.hasValidCachedUpdatePackage(context, "garrivia.apk"));
        assertFalse(other.exists());

        apk("a1b2");
        assertTrue(AppUpdateService.hasValidCachedUpdatePackage(context, "garrivia.apk"));
    }
}
