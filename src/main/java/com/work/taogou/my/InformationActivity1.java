/*
 * Runs the "my profile" screen: it shows the avatar, loads the user's data, shows whether WeChat
 * is bound, and handles binding and unbinding a Taobao account, uploading a new avatar and picking
 * an address. initUI sets the layout and binds the views, and initData, which reads those views,
 * then builds the WeChat auth request, reads the session token, sets up the city picker and fires
 * two network calls. Clicks either open other activities or start a flow. Avatar flow: a crop
 * activity, then onActivityResult, then uploadAvatar. Taobao flow: loginTaobao or unbindTaobao,
 * with tbSq's tag holding the bound state. WeChat flow: it leaves through wxApi and comes back as
 * a stored "wx_code" that onResume picks up, turns into an openid and passes to loginWithWx.
 */
package com.work.taogou.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.g_2;
import com.d.a.a.p;
import com.d.a.a.t;
import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.work.taogou.CaiNiaoApplication;
import com.work.taogou.R;
import com.work.taogou.activity.SFZActivity;
import com.work.taogou.activity.TGBindActivity;
import com.work.taogou.activity.TGChangeNameActivity;
import com.work.taogou.activity.TGCropActivity;
import com.work.taogou.activity.TGHeadPortraitAtivity;
import com.work.taogou.activity.TGSetActivity;
import com.work.taogou.activity.TGWXActivity;
import com.work.taogou.activity.TGWebViewActivity4;
import com.work.taogou.activity.TGXBActivity;
import com.work.taogou.base.BaseActivity;
import com.work.taogou.bean.UserInfoBean;
import com.work.taogou.common.Logger;
import com.work.taogou.common.NetworkUtil;
import com.work.taogou.common.PrefsUtil;
import com.work.taogou.common.ToastUtil;
import com.work.taogou.common.UserManager;
import com.work.taogou.config.Constants;
import com.work.taogou.http.HttpClient;
import com.work.taogou.utils.BroadcastActions;
import com.work.taogou.utils.UserInfoNotifier;
import com.work.taogou.widget.ActionSheetDialog;
import com.work.taogou.widget.AutoClearEditText;
import com.work.taogou.widget.CircleImageView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity1 extends BaseActivity {

    @BindView(R.id.bg_head)
    LinearLayout bg_head;
    @BindView(R.id.tv_right_icon)
    FrameLayout tvRightIcon;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;


    @BindView(R.id.ll_avater)
    LinearLayout llAvater;
    @BindView(R.id.cb_sex_man)
    RadioButton cbSexMan;
    @BindView(R.id.cb_sex_woman)
    RadioButton cbSexWoman;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.et_two)
    AutoClearEditText etTwo;
    @BindView(R.id.et_three)
    AutoClearEditText etThree;
    @BindView(R.id.et_four)
    AutoClearEditText etFour;
    @BindView(R.id.et_five)
    AutoClearEditText etFive;
    @BindView(R.id.et_six)
    TextView etSix;
    @BindView(R.id.et_seven)
    AutoClearEditText etSeven;
    @BindView(R.id.et_address)
    AutoClearEditText etAddress;
    private int sex = 1;
    @BindView(R.id.head_6)
    CircleImageView head_6;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_xb)
    TextView txtXb;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.xg_touxiang)
    LinearLayout xg_touxiang;
    @BindView(R.id.wx_sq)
    TextView wx_sq;
    @BindView(R.id.weixin_sq)
    LinearLayout weixin_sq;
    /**
     * Besides its label, this view carries the Taobao bind state in its tag: "0" means unbound and
     * "1" means bound. The click handler reads the tag to choose between the unbind and bind
     * dialogs.
     */
    @BindView(R.id.tb_sq)
    TextView tbSq;

    /**
     * Shared Alibc login instance, assigned in initData. loginTaobao uses it to sign in and read
     * the session, and unbindTaobao uses it to log out.
     */
    private AlibcLogin alibcLogin;

    @Override
    protected void initUI() {
        // Inflates the layout and binds the annotated views. initData reads those bound fields, so
        // it only works once this has run.
        setContentView(R.layout.ac_my_info3);
        ButterKnife.bind(this);
        xg_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(TGHeadPortraitAtivity.class);
            }
        });
        weixin_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is made on the label text that checkWxBind writes. "已绑定" only shows a
                // notice, "未绑定" starts authorization, and any other text, such as the label before
                // the check returns, makes the click do nothing.
                if ("已绑定".equals(wx_sq.getText().toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InformationActivity1.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您已绑定微信");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if ("未绑定".equals(wx_sq.getText().toString())) {
                    // WeChat must be installed to request authorization
                    if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                        ToastUtil.show(InformationActivity1.this, "请安装微信客户端");
                        return;
                    }
                    // Sends the request built in initData, so this click depends on initData
                    // having run. No result comes back here: the outcome shows up later through
                    // the "wx_code" preference that onResume reads.
                    CaiNiaoApplication.wxApi.sendReq(wxAuthReq);
                }
            }
        });
    }
    /**
     * Session token read from UserManager in initData. It is sent by loadUserInfo, unbindTaobao
     * and bindTaobaoAccount, and it stays null until initData runs.
     */
    String token;
    @Override
    protected void initData() {
        //wechat
        wxAuthReq = new SendAuth.Req();
        wxAuthReq.scope = "snsapi_userinfo";
        // Adding the current time in milliseconds makes the state differ for each screen opened.
        // The request is built only once here and reused on every click.
        wxAuthReq.state = "hkx" + System.currentTimeMillis();
        wxAuthReq.transaction = "login";
        userManager =UserManager.getInstance(this);
        // The screen always starts in the unbound Taobao state. The tag only becomes "1" after a
        // successful bindTaobaoAccount in this same screen.
        tbSq.setTag("0");
        alibcLogin = AlibcLogin.getInstance();

        this.token = this.userManager.getString("token");
        this.bg_head.setBackgroundColor(this.getResources().getColor(android.R.color.white));
        Drawable drawable = this.getResources().getDrawable(R.mipmap.icon_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.tv_left.setCompoundDrawables(drawable, null, null, null);
        this.tv_left.setVisibility(View.VISIBLE);
        this.tv_title.setText("我的资料");
        tv_title.setTextColor(this.getResources().getColor(R.color.col_333));
        this.tv_right.setVisibility(View.VISIBLE);
        this.tv_right.setText("");
        tv_right.setTextColor(this.getResources().getColor(R.color.red));
        //pickerview
        cityPicker= new CityPickerView();
        cityPicker.init(this);
        // Turns off wrap-around on all three wheels, so scrolling stops at the first and last
        // entries instead of looping.
        CityConfig cityConfig = new CityConfig.Builder().provinceCyclic(false)
                .cityCyclic(false).districtCyclic(false).build();
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The three names are joined with no separator. For example, province "P", city
                // "C" and district "D" give "PCD". A cancel leaves the address text as it was.
                tvAddress.setText(province.getName() + city.getName() + district.getName());


            }

            @Override
            public void onCancel() {
            }
        });
        // Both calls are asynchronous and independent, so either response can arrive first.
        // Neither one reads state that the other sets.
        loadUserInfo();
        checkWxBind();
    }

    @Override
    protected void initListener() {

    }

    private CityPickerView cityPicker;
    private UserInfoBean userInfo;
    /**
     * Fetches the profile for the current token and stores the parsed bean in userInfo, which
     * refreshAvatar later checks. With no connection it only shows a toast and returns before any
     * request is made.
     */
    private void loadUserInfo() {
        if (!NetworkUtil.isConnected()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        }
        p requestParams = new p();
        requestParams.put("token", this.token);

        HttpClient.get("http://www.shop.example/app.php?c=User&a=getUserMsg", requestParams, new t() {

            @Override
            public void d() {
                super.d();
                showLoading();
            }

            @Override
            public void e() {
                super.e();
                hideLoading();
            }

            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, String response) {
                Logger.d("BaseActivity", "onSuccess()--" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String data = jsonObject.optString("data");

                    // A code of 0 means success. Any other code shows the server's msg, and a body
                    // that is not JSON is only printed, so the screen stays as it was.
                    if (code == 0) {
                        if (!TextUtils.isEmpty(data)) {
                            Gson gson = new Gson();
                            userInfo = gson.fromJson(data.trim(), UserInfoBean.class);
                            // The picture comes from the application-wide user object, not from
                            // the bean just parsed. When that avatar is null or empty, the stored
                            // "default_avatar" preference is used, and app_icon is passed as the
                            // fallback in both cases.
                            if (CaiNiaoApplication.getUser().getAvatar() != null&&!CaiNiaoApplication.getUser().getAvatar().equals("")) {
                                g_2.a(InformationActivity1.this).a(CaiNiaoApplication.getUser().getAvatar()).a(R.mipmap.app_icon).b(R.mipmap.app_icon).d().a(head_6);
                            } else {
                                g_2.a(InformationActivity1.this).a(PrefsUtil.get(InformationActivity1.this, "default_avatar", "")).a(R.mipmap.app_icon).b(R.mipmap.app_icon).d().a(head_6);
                            }
                        }
                        // Runs even when data was empty. In that case userInfo keeps its earlier
                        // value, which may be null, and refreshAvatar's guard then skips the load.
                        refreshAvatar();
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failure only logs the response, so the user sees no message when the request fails.
            public void a(int statusCode, c.a.a.a.e_2[] headers, String response, Throwable throwable) {
                Logger.d("BaseActivity", "onFailure()--" + response);

            }
        });
    }


    /**
     * Reloads head_6 using the same rule as loadUserInfo. It does nothing until userInfo and its
     * user_detail have been filled by a successful load.
     */
    public void refreshAvatar() {
        if (userInfo != null && userInfo.user_detail != null) {
            if (CaiNiaoApplication.getUser().getAvatar() != null&&!CaiNiaoApplication.getUser().getAvatar().equals("")) {
                g_2.a(this).a(CaiNiaoApplication.getUser().getAvatar()).a(R.mipmap.app_icon).b(R.mipmap.app_icon).d().a(head_6);
            } else {
                g_2.a(this).a(PrefsUtil.get(this, "default_avatar", "")).a(R.mipmap.app_icon).b(R.mipmap.app_icon).d().a(head_6);
            }
        }
    }

    private UserManager userManager;

    /**
     * One handler serves all the listed views, and the view id picks the branch. Most branches
     * only open another screen. The avatar, address and Taobao branches run flows in this class.
     */
    @OnClick({R.id.phone, R.id.tv_zfb, R.id.txt_name, R.id.tb_sq, R.id.txt_xb, R.id.et_six, R.id.tv_right, R.id.ll_avater,
            R.id.tv_left, R.id.tv_four, R.id.tv_finish, R.id.tv_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_six:
                openActivity(TGWXActivity.class);
                break;



            case R.id.ll_avater:

                new ActionSheetDialog(getContext(), R.style.ActionSheetDialogStyle).setOnItemSelectedListener(new ActionSheetDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String imgUrl) {
                        // A null or empty image path from the sheet is ignored, so no crop screen
                        // opens.
                        if (imgUrl == null || "".equals(imgUrl)) {
                            return;
                        }

                        Intent intent = new Intent(getContext(), TGCropActivity.class);
                        intent.putExtra("url", imgUrl);
                        // Request code 1000 is the one onActivityResult checks before it reads the
                        // cropped path and starts the upload.
                        startActivityForResult(intent, 1000);

                    }
                }).show();

                break;

            case R.id.tv_left://返回

                finish();
                break;

            case R.id.tv_address://地址
                cityPicker.showCityPicker();

                break;

            case R.id.tv_four://实名认证
                openActivity(SFZActivity.class);
                break;

            case R.id.tv_zfb://支付宝绑定
                openActivity(TGBindActivity.class);
                break;

            case R.id.txt_name://用户修改名字
                openActivity(TGChangeNameActivity.class);

                break;

            case R.id.txt_xb://修改性别
                openActivity(TGXBActivity.class);

                break;

            case R.id.phone:
                openActivity(ResetPhoneActivity.class);
                break;

            case R.id.tb_sq:
                // 前往授权
                if ("1".equals(tbSq.getTag().toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("共享商务");
                    builder.setMessage("您确定要解绑淘宝账号吗？解除后购买的淘宝订单将得不到返利，若淘宝账号绑定错误需要进行换绑可进行此操作。");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定解绑", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 解绑
                            unbindTaobao();
                            dialog.dismiss();

                        }
                    });
                    builder.show();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("共享商务");
                    builder.setMessage("一个共享商务账号只可绑定一个淘宝账号，通过绑定的淘宝账号购物可得到返利，其他淘宝账号无法获得返利\n");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginTaobao();
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                break;




        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. A cancelled crop or a null data intent leaves the
        // avatar and avatarFile unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        // The "url" extra is taken as a local file path. It is shown at once as a
                        // preview, before the upload result is known, so the picture changes even
                        // if the upload later fails.
                        avatarFile = new File(data.getStringExtra("url"));
                        g_2.a(getContext()).a(data.getStringExtra("url")).a(head_6);
                        uploadAvatar();
                    }
                    break;

            }
        }
    }

    /**
     * File to upload, set in onActivityResult just before uploadAvatar reads it. It stays null
     * until a crop succeeds.
     */
    private File avatarFile = null;


    /**
     * 解绑淘宝
     */
    private void unbindTaobao() {
        // Asks the server to unbind the Taobao account tied to this token. The callback's d and e
        // overrides show and hide the loading indicator around the request.
        p requestParams = new p();
        requestParams.put("token", this.token);
        HttpClient.get("http://www.shop.example/app.php?c=User&a=unbindTaobao", requestParams, new com.d.a.a.c_2() {
            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, byte[] body) {
                // The raw body is decoded with the platform default charset before it is parsed as
                // JSON.
                String response = new String(body);
                Logger.d("BaseActivity", "onSuccess()--" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");
                    // The code is compared as a string, so both a number 0 and a string "0" in the
                    // JSON count as success.
                    if ("0".equalsIgnoreCase(code)) {
                        showToast("解绑成功");
                        // After a successful unbind, four steps follow in order: the RID unbind
                        // request, resetting the tag and label so the next click takes the bind
                        // path, and an Alibc logout whose callbacks do nothing.
                        unbindTaobaoRid();
                        tbSq.setTag("0");
                        tbSq.setText("绑定淘宝号");
                        alibcLogin.logout(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int loginResult, String openId, String username) {

                            }

                            @Override
                            public void onFailure(int retCode, String msg) {

                            }
                        });
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    Logger.e("BaseActivity", e.toString());
                }
            }

            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, byte[] body, Throwable error) {

            }

            @Override
            public void d() {
                super.d();
                showLoading();
            }

            @Override
            public void e() {
                super.e();
                hideLoading();
            }
        });
    }
    /**
     * 绑定淘宝
     */
    private void loginTaobao() {
        // Shows the Alibc login. On success, a code derived from the session user id is passed to
        // bindTaobaoAccount. On failure, the SDK's message is shown as a toast on the UI thread.
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onFailure(int retCode, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(InformationActivity1.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onSuccess(int loginResult, String openId, String username) {
                // With a null session user id, nothing is bound and the user gets no message.
                String userid = alibcLogin.getSession().userid;
                if (userid == null) {
                    return;
                }
                int userid_length = userid.length();
                // Only ids longer than six characters are bound. An id of six characters or fewer
                // is passed over without a message.
                if (userid_length > 6) {
                    String last = userid.substring(userid_length - 6, userid_length);
                    String[] arr = last.split("");
                    // Takes the last six characters and rebuilds them in the element order 0, 1,
                    // 4, 5, 2, 3. If split yields one character per element, an ending of "abcdef"
                    // becomes "abefcd".
                    String tb_uid = arr[0] + arr[1] + arr[4] + arr[5] + arr[2] + arr[3];
                    bindTaobaoAccount(tb_uid);
                }
            }
        });

    }
    /**
     * Called only after bindTaobaoAccount succeeds. It runs inside the Runnable posted to the UI
     * thread.
     */
    private void openTaobaoWebView(){
        openActivity(TGWebViewActivity4.class);
    }

    /**
     * 绑定淘宝账号
     *
     * @param tb_uid
     */
    private void bindTaobaoAccount(String tb_uid) {
        // Posts the token and the derived tb_uid as a form. Each call builds a new OkHttpClient,
        // unlike the HttpClient helper used by the other requests.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("token", token)
                .add("tb_uid", tb_uid)
                .build();
        Request request = new Request.Builder()
                .url("http://www.shop.example/app.php?c=User&a=bindingTaobao")
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks off the main thread. That is why every toast and view change
        // below is posted with runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(InformationActivity1.this, "绑定淘宝账号失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws when "code" is missing. The catch below only prints the
                    // error, so the user then sees neither a success nor a failure message.
                    String code = obj.getString("code");
                    if ("0".equals(code)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 授权成功，展示授权状态
                                openTaobaoWebView();
                                // Setting the tag to "1" makes the next tbSq click show the unbind
                                // dialog instead of the bind dialog.
                                tbSq.setTag("1");
                                tbSq.setText("淘宝号解绑");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InformationActivity1.this, "绑定淘宝账号失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解绑淘宝RID
     */
    private void unbindTaobaoRid() {
        // The request params are left empty, so no token goes with this request. A code of 0 stays
        // silent, and only other codes show msg.
        p requestParams = new p();
        HttpClient.get("http://www.shop.example/app.php?c=User&a=unbindTbRid", requestParams, new com.d.a.a.c_2() {
            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, byte[] body) {
                String response = new String(body);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");
                    if (!"0".equalsIgnoreCase(code)) {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    Logger.e("BaseActivity", e.toString());
                }
            }

            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, byte[] body, Throwable error) {

            }

            @Override
            public void d() {
                super.d();
                showLoading();
            }

            @Override
            public void e() {
                super.e();
                hideLoading();
            }
        });
    }

    /**
     * WeChat auth request with the "snsapi_userinfo" scope. It is created in initData and sent
     * from the weixin_sq click listener.
     */
    private SendAuth.Req wxAuthReq;

    /**
     * Each time the screen resumes, it checks the stored "wx_code". The value "cancle" shows a
     * cancel toast, any other non-empty value is exchanged for a token, and an empty value does
     * nothing.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if ("cancle".equals(PrefsUtil.get(this, "wx_code", ""))) {
            ToastUtil.show(this, "取消微信登录");
        } else if(!"".equals(PrefsUtil.get(this, "wx_code", ""))){

           requestWxToken(PrefsUtil.get(this, "wx_code", ""));

        }
        // The value is cleared every time, so each stored code or cancel marker is handled once,
        // even if the screen resumes again.
        PrefsUtil.put(this, "wx_code", "");

    }
    /**
     * Sends the auth code to WeChat's OAuth token endpoint and passes the returned openid to
     * loginWithWx. The d and e overrides here show no loading indicator.
     */
    private void requestWxToken(String code) {
        p requestParams = new p();
        // The app id, app secret and code are added to the query string. The code is not
        // URL-encoded first.
        HttpClient.getUrl("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constants.WX_APP_ID + "&secret=" + Constants.WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code", requestParams, new t() {
            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, String response) {
                // Any response whose text contains "errcode" counts as a failure, before any
                // attempt to parse it.
                if (response.contains("errcode")) {
                    ToastUtil.show(InformationActivity1.this, "授权失败");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if "openid" is missing. The catch then shows the same
                        // failure toast as an error response.
                        String openId = jsonObject.getString("openid");
                        // 获取openid后，检测微信是否绑定用户
                        loginWithWx(openId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(InformationActivity1.this, "授权失败");
                    }
                }
            }

            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, String response, Throwable throwable) {

            }

            @Override
            public void d() {
                super.d();

            }

            @Override
            public void e() {
                super.e();

            }
        });
    }

    /**
     * Asks the server whether a WeChat account is bound and writes the answer to wx_sq's label.
     * The weixin_sq click handler depends on that label.
     */
    private void checkWxBind() {
        p requestParams = new p();
        requestParams.put("type", "wx");
        HttpClient.get("http://www.shop.example/app.php?c=UserAccount&a=checkRegisterOauthInApp", requestParams, new t() {
            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");

                    // getJSONObject throws when "data" is missing or not an object. The catch then
                    // leaves the label unchanged, which makes weixin_sq clicks do nothing.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String is_bind = data.optString("is_bind");
                    // Only the exact value "Y" counts as bound. Any other value, or a missing
                    // is_bind, shows "未绑定".
                    if ("Y".equals(is_bind)) {
                        wx_sq.setText("已绑定");
                    } else {
                        wx_sq.setText("未绑定");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void a(int statusCode, c.a.a.a.e_2[] headers, String response, Throwable throwable) {

            }

            @Override
            public void e() {
                super.e();

            }
        });
    }

    /**
     * Sends the openid with type "wx". On code 0 it shows msg, opens TGSetActivity and finishes
     * this screen, and on other codes it only shows msg.
     */
    private void loginWithWx(String openId) {
        p requestParams = new p();
        requestParams.put("openid", openId);
        requestParams.put("type", "wx");
        HttpClient.get("http://www.shop.example/app.php?c=UserAccount&a=loginOauthInApp", requestParams, new t() {
            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        showToast(msg);
                        openActivity(TGSetActivity.class);
                        finish();

                    } else {

                        showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(int statusCode, c.a.a.a.e_2[] headers, String response, Throwable throwable) {
                Log.d("gha", String.valueOf(response));

            }

            @Override
            public void e() {
                super.e();
            }
        });
    }
    /**
     * 上传头像
     *
     */
    private void uploadAvatar() {
        // Uploads avatarFile as "user_avatar". The outer catch covers anything thrown while
        // building the params or starting the request, and it only prints that error.
        try {
            p requestParams = new p();
            requestParams.put("user_avatar", avatarFile);
            HttpClient.post("http://www.shop.example/app.php?c=User&a=editUserAvatar", requestParams, new t() {
                @Override
                public void a(int statusCode, c.a.a.a.e_2[] headers, String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 0) {
                            showToast(msg);
                            // On success, AVATAR_CHANGED is broadcast through UserInfoNotifier, so
                            // any listener for that action learns that the avatar was replaced.
                            UserInfoNotifier.getInstance(getContext()).send(BroadcastActions.AVATAR_CHANGED);
                        } else {
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                public void a(int statusCode, c.a.a.a.e_2[] headers, String response, Throwable throwable) {

                }

                @Override
                public void d() {
                    super.d();
                    showLoading();
                }

                @Override
                public void e() {
                    super.e();
                    hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
