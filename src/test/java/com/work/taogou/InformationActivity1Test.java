/*
 * Robolectric tests for the profile screen that the manifest launches, run against the local
 * ShopServer and WxServer with a signed-in token. Each test opens a fresh activity and drives it
 * with taps, dialog clicks and handed-in WeChat or Taobao answers. It then checks views, toasts,
 * started activities and what the servers recorded. HttpClient posts its results to the main
 * looper, which Robolectric runs only when told, so every helper idles the looper and waitFor
 * polls it.
 */
package com.work.taogou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.work.taogou.activity.*;
import com.work.taogou.my.ResetPhoneActivity;
import com.work.taogou.utils.BroadcastActions;
import com.work.taogou.wxapi.WXEntryActivity;

import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import shop.ShopServer;
import weixin.WxServer;

@RunWith(RobolectricTestRunner.class)
public class InformationActivity1Test {

    /**
     * This is the token the app sends. ShopServer.users maps it to user, whose fields the tests
     * set and read back.
     */
    private static final String TOKEN = "tk1001";
    private final ShopServer.User user = new ShopServer.User();
    private ActivityController<? extends Activity> controller;
    private Activity screen;

    @Before
    public void signIn() throws Exception {
        ShopServer.start();
        WxServer.start();
        ShopServer.users.put(TOKEN, user);
        // Writes the token into the user preferences file that UserManager reads. It uses commit
        // so the token is stored before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("token", TOKEN).commit();
    }

    /** starts the manifest's launcher activity */
    private void open() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.work.taogou");
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
        screen = controller.get();
        // Opening counts as done when the WeChat state text is filled or a toast reports an error,
        // for example 请先登录 for an unknown token.
        waitFor(() -> text(R.id.wx_sq).length() > 0 || toast() != null);
    }

    /** runs the main looper until done, five seconds at most */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms each, ending early once done holds; callers check the outcome
        // themselves.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static List<TextView> texts(View root) {
        List<TextView> texts = new ArrayList<>();
        // Only shown TextViews count, so hidden views are skipped. The walk is depth-first, so
        // tap(String) picks the first match in layout order.
        if (root instanceof TextView && root.isShown()) {
            texts.add((TextView) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static void tap(String text, Window window) {
        texts(window.getDecorView()).stream().filter(t -> text.contentEquals(t.getText())).findFirst().get().performClick();
        idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void awaitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    private void assertOpened(Class<?> next) {
        // getNextStartedActivity removes the intent from the queue, so repeated calls check
        // started activities in order.
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** also the start (README): prints what the screen shows */
    @Test
    public void opensTheSignedInUsersProfile() throws Exception {
        open();
        ImageView avatar = (ImageView) screen.findViewById(R.id.head_6);
        waitFor(() -> avatar.getDrawable() != null);
        texts(screen.getWindow().getDecorView()).forEach(t -> System.out.println(t.getText()));
        assertEquals("我的资料", text(R.id.tv_title));
        // The profile request must carry the stored token.
        assertEquals(TOKEN, ShopServer.calls.get("getUserMsg").get("token"));
        assertNotNull(avatar.getDrawable());
    }

    @Test
    public void toastsWhyTheProfileDoesNotLoad() throws Exception {
        // With no users, the server knows no token, so the app is expected to toast 请先登录.
        ShopServer.users.clear();
        open();
        awaitToast("请先登录");
        // No active network makes NetworkUtil.isConnected false, so the app should show the
        // network error without calling getUserMsg.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShopServer.calls.clear();
        open();
        assertEquals(screen.getString(R.string.error_network), toast());
        assertNull(ShopServer.calls.get("getUserMsg"));
    }

    @Test
    public void wechatStateFollowsTheServer() throws Exception {
        open();
        assertEquals("未绑定", text(R.id.wx_sq));
        // Once the server holds an openid, the next opened screen should show 已绑定.
        user.openid = "o_1";
        open();
        assertEquals("已绑定", text(R.id.wx_sq));
        tap(R.id.weixin_sq);
        assertEquals("您已绑定微信", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // create() lets WXEntryActivity pass its intent to wxApi and finish. onResp is then called
        // directly to store wx_code.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        // Pausing and resuming makes the profile screen read wx_code in onResume.
        controller.pause().resume();
    }

    @Test
    public void bindsWechat() throws Exception {
        open();
        tap(R.id.weixin_sq);
        // Without a com.tencent.mm package, the tap only gives this toast.
        assertEquals("请安装微信客户端", toast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("00")};
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        // The test expects a package with a signature and a launcher activity to count as
        // installed WeChat.
        packages.installPackage(wechat);
        ComponentName ui = new ComponentName(wechat.packageName, "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(ui);
        packages.addIntentFilterForActivity(ui, launcher);
        // Clears the earlier toast, so that the next assertNull covers only the second tap.
        ShadowToast.reset();
        tap(R.id.weixin_sq);
        assertNull(toast());

        // A cancel stores cancle, which the screen reports as 取消微信登录.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("取消微信登录", toast());
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "code1");
        awaitToast("微信绑定成功");
        // The bound openid o_code1 ends up on the server's user record.
        assertEquals("o_code1", user.openid);
        assertOpened(TGSetActivity.class);
        assertTrue(screen.isFinishing());

        open();
        // Sending code1 a second time is expected to fail with 授权失败.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "code1");
        awaitToast("授权失败");
    }

    @Test
    public void changesTheAvatar() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 60×40 picture in Pictures becomes a row of the ActionSheetDialog.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "me.png"));
        open();
        tap(R.id.ll_avater);
        tap("取消", ShadowDialog.getLatestDialog().getWindow());
        // Cancel only dismisses, so no crop activity is started.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        tap(R.id.ll_avater);
        tap("me.png", ShadowDialog.getLatestDialog().getWindow());
        // Picking me.png must start TGCropActivity for a result.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TGCropActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropper = Robolectric.buildActivity(TGCropActivity.class, crop).setup().get();
        tap("确定", cropper.getWindow());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Hands the cropper's result intent back to the profile screen, as Android would deliver
        // it.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        awaitToast("头像修改成功");
        BufferedImage held = ImageIO.read(new ByteArrayInputStream(user.avatarBytes));
        // The 60×40 source gives side min(60, 40) = 40 in TGCropActivity.crop, so the stored
        // avatar is 40×40.
        assertEquals(40, held.getWidth());
        assertEquals(40, held.getHeight());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastActions.AVATAR_CHANGED.equals(i.getAction())));
    }

    @Test
    public void picksAnAddress() throws Exception {
        open();
        tap(R.id.tv_address);
        for (int i = 0; i < 3; i++) {
            // Item 1 at each level picks from CityPickerView's table. Provinces [广东省, 浙江省] give
            // 浙江省, its cities [杭州市, 宁波市] give 宁波市, and its districts [海曙区, 江北区] give 江北区.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            idle();
        }
        assertEquals("浙江省宁波市江北区", text(R.id.tv_address));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        open();
        // Each row id is paired with the activity its tap must start, and the rows are checked in
        // this order.
        Object[][] rows = {{R.id.xg_touxiang, TGHeadPortraitAtivity.class}, {R.id.et_six, TGWXActivity.class},
                {R.id.tv_four, SFZActivity.class}, {R.id.tv_zfb, TGBindActivity.class},
                {R.id.txt_name, TGChangeNameActivity.class}, {R.id.txt_xb, TGXBActivity.class},
                {R.id.phone, ResetPhoneActivity.class}};
        for (Object[] row : rows) {
            tap((Integer) row[0]);
            assertOpened((Class<?>) row[1]);
        }
        tap(R.id.tv_left);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bindsAndUnbindsTaobao() throws Exception {
        open();
        tap(R.id.tb_sq);
        // Each Taobao action waits for a dialog whose positive button confirm() presses.
        confirm();
        // With no session userid, showLogin fails, and the test expects 淘宝登录失败 as a toast.
        assertEquals("淘宝登录失败", toast());

        // A session userid lets showLogin succeed.
        AlibcLogin.getInstance().getSession().userid = "2200123456789";
        ShopServer.User other = new ShopServer.User();
        other.tbUid = "458967";
        // Another user already holding tbUid 458967 makes the bind fail.
        ShopServer.users.put("other", other);
        tap(R.id.tb_sq);
        confirm();
        awaitToast("绑定淘宝账号失败");

        // Freeing that tbUid lets the bind go through: the button flips to 淘宝号解绑, the user gets
        // 458967, and TGWebViewActivity4 opens.
        other.tbUid = null;
        tap(R.id.tb_sq);
        confirm();
        waitFor(() -> "淘宝号解绑".equals(text(R.id.tb_sq)));
        assertEquals("淘宝号解绑", text(R.id.tb_sq));
        assertEquals("458967", user.tbUid);
        assertOpened(TGWebViewActivity4.class);

        tap(R.id.tb_sq);
        confirm();
        awaitToast("解绑成功");
        assertEquals("绑定淘宝号", text(R.id.tb_sq));
        assertNull(user.tbUid);
        // Unbinding also logs out of Taobao, which clears the session userid.
        assertNull(AlibcLogin.getInstance().getSession().userid);
        // The unbind call may reach the server after the toast, so the test waits for it.
        waitFor(() -> ShopServer.calls.containsKey("unbindTbRid"));
        assertEquals(TOKEN, ShopServer.calls.get("unbindTbRid").get("token"));
    }
}
