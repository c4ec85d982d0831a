/*
 * Lets the user write feedback text, attach up to two gallery images and submit them. Picking an
 * image goes through gallery, onActivityResult, uploadImage, zipImg and upload. That chain puts
 * the file into an OSS bucket and stores its public URL in imageUrl1 or imageUrl2. FeedBack later
 * reads those two fields, builds a signed form through setMapValues and posts it with OkHttp. The
 * OSS client and the cache folder are set up in initView from onCreate, and onDestroy empties that
 * folder's files in a background coroutine.
 */
package com.ixravo.remindauto.acitivity

import android.Manifest
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.ixravo.remindauto.Constants_app
import com.ixravo.remindauto.R
import com.ixravo.remindauto.base.ForegroundObserver
import com.ixravo.remindauto.base.RemindApplication
import com.ixravo.remindauto.dialog.PermissionPopDialog
import com.ixravo.remindauto.utils.AESUtils
import com.ixravo.remindauto.utils.LogUtils
import com.ixravo.remindauto.utils.MD5Utlis
import com.ixravo.remindauto.utils.OtherUtils
import com.ixravo.remindauto.utils.ToastUtils
import com.ixravo.remindauto.utils.maputils.MapUtils
import com.feisukj.base.widget.loaddialog.LoadingDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.destination
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.size

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_feedback.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * 意见反馈
 */
class FeedbackActivity : RxAppCompatActivity() {

    /**
     * Created in onCreate and shown at the start of uploadImage. The early returns in uploadImage
     * and both OSS callbacks in upload dismiss it.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * Passed to gallery and compared in onActivityResult, so a picked image is routed to slot 1 or
     * slot 2.
     */
    val REQUEST_CODE_GALLERY_1 = 100
    val REQUEST_CODE_GALLERY_2 = 200
    /**
     * Public URL of the uploaded image for each slot. An empty string means the slot has no
     * uploaded image, and FeedBack sends only non-empty ones.
     */
    var imageUrl1 = ""
    var imageUrl2 = ""

    /**
     * Passed through Constants_app.serverUrl before initView builds the client with it.
     */
    private var endpoint = Constants_app.serverUrl("http://oss-cn-shenzhen.aliyuncs.com")
    /**
     * Assigned in initView. upload reads oss, so reaching it before initView has run would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var credentialProvider: OSSCredentialProvider
    private val conf = ClientConfiguration()
    private lateinit var oss: OSS


    /**
     * Folder under the app cache where compressed copies are written; initView creates it and
     * onDestroy removes its files. It is lazy because cacheDir needs the base Context, which is
     * not attached yet when fields are initialized.
     */
    private val cacheRootPath: String by lazy {
        "${cacheDir.absolutePath}${File.separator}upload"
    }

    /**
     * Used only in uploadImage to test that the file decodes. The decoder rounds inSampleSize 10
     * down to 8, so a 4000x3000 photo is decoded at about 500x375.
     */
    private val options = BitmapFactory.Options()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // Built before initView so that the click handlers it wires can already show it.
        loadingDialog = LoadingDialog(this)

        initView()
    }

    private fun initView() {
        // Both key parts are decrypted from Constants_app at runtime and handed to the STS
        // credential provider below.
        val AccessKeyID =
            AESUtils.decrypt(Constants_app.encrypt1)
        val AccessKeySecret =
            AESUtils.decrypt(Constants_app.encrypt2)
        credentialProvider = OSSStsTokenCredentialProvider(AccessKeyID, AccessKeySecret, "")
        // Connect and socket timeouts are 15 s each, with at most 5 requests in parallel and up to
        // 2 retries after a failed request.
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        // Only for an IP endpoint (remindauto.server): the SDK then sends this bucket host as Host.
        conf.ipWithHeader = "feedback-img-public.oss-cn-shenzhen.aliyuncs.com"
        oss = OSSClient(applicationContext, endpoint, credentialProvider, conf)
        // mkdirs also creates missing parent folders; if the folder already exists, nothing
        // changes.
        val file = File(cacheRootPath)
        if (!file.exists()) {
            file.mkdirs()
        }

        options.inPreferredConfig = Bitmap.Config.ALPHA_8
        options.inSampleSize = 10

        barBack.setOnClickListener { finish() }
        btn.setOnClickListener {
            FeedBack()
        }
        // Both image slots first go through askPermission, which opens the gallery at once only
        // when the permission is already held.
        image1.setOnClickListener {
            askPermission {
                ForegroundObserver.isShowAd = false
                gallery(REQUEST_CODE_GALLERY_1)
            }
        }
        image2.setOnClickListener {
            askPermission {
                ForegroundObserver.isShowAd = false
                gallery(REQUEST_CODE_GALLERY_2)
            }
        }

        body.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Shows the current length over 255, e.g. 12 characters gives "12/255字". A null
            // Editable would print "null/255字", since toString is called on the nullable length.
            override fun afterTextChanged(s: Editable?) {
                val text_num_tip: TextView = findViewById(R.id.text_num_tip)
                text_num_tip.text = s?.length.toString() + "/255字"
            }
        })
    }

    /**
     * ACTION_PICK on the external images URI; the result comes back to onActivityResult under the
     * given code.
     */
    fun gallery(code: Int) {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(intent, code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and unknown request codes are ignored. data?.data may still be null, and
        // uploadImage rejects a null URI.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GALLERY_1) {
                uploadImage(data?.data, 1)
            } else if (requestCode == REQUEST_CODE_GALLERY_2) {
                uploadImage(data?.data, 2)
            }
        }
    }

    /**
     * Shows the loading dialog, then checks in turn that the URI maps to a file path, that the
     * file exists and that it decodes as an image. Any failed check shows the same error toast and
     * dismisses the dialog. On success the slot previews the picked URI through Glide before the
     * upload finishes, and zipImg takes over.
     */
    fun uploadImage(imageUri: Uri?, id: Int) {
        loadingDialog?.show()

        val realFilePath = getRealFilePath(this@FeedbackActivity, imageUri)
        if (realFilePath.isNullOrEmpty()) {
            ToastUtils.getInstance(this@FeedbackActivity).showShortToast("获取图片出错")
            loadingDialog?.dismiss()
            return
        }

        if (File(realFilePath).exists().not()) {
            ToastUtils.getInstance(this@FeedbackActivity).showShortToast("获取图片出错")
            loadingDialog?.dismiss()
            return
        }

        val decodeFile = BitmapFactory.decodeFile(realFilePath, options)
        if (decodeFile == null) {
            ToastUtils.getInstance(this@FeedbackActivity).showShortToast("获取图片出错")
            loadingDialog?.dismiss()
            return
        }

        // Any id other than 1 goes to slot 2.
        if (id == 1) {
            Glide.with(this).load(imageUri).into(image1)
        } else {
            Glide.with(this).load(imageUri).into(image2)
        }
        zipImg(realFilePath, id)
    }

    /**
     * Uploads the file at path under a time-based key from getAliObjectKey. asyncPutObject returns
     * at once and reports on an SDK thread. Progress is only logged.
     */
    fun upload(path: String, id: Int) {
        val aliObjectKey = getAliObjectKey(path)
        val put = PutObjectRequest("feedback-img-public", aliObjectKey, path)
        put.progressCallback =
            OSSProgressCallback { request, currentSize, totalSize ->
                LogUtils.d("OSS", "PutObject   currentSize: $currentSize totalSize: $totalSize")
            }
        oss.asyncPutObject(put, object :
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                LogUtils.d("OSS", "PutObject   UploadSuccess")
                LogUtils.d("OSS", "ETag：" + result.eTag)
                LogUtils.d("OSS", "RequestId：" + result.requestId)
                // OSS callbacks arrive off the main thread, so the URL fields and the dialog are
                // touched on the UI thread. The URL for a slot is set only on success; a failed
                // upload empties the slot (see onFailure).
                runOnUiThread {
                    ToastUtils.getInstance(this@FeedbackActivity).showShortToast("上传成功")
                    if (id == 1) {
                        // The stored URL is the bucket's public host followed by the same key used
                        // for the upload.
                        imageUrl1 =
                            "https://feedback-img-public.oss-cn-shenzhen.aliyuncs.com/$aliObjectKey"
                        LogUtils.e("---------------------" + imageUrl1)
                    } else {
                        imageUrl2 =
                            "https://feedback-img-public.oss-cn-shenzhen.aliyuncs.com/$aliObjectKey"
                        LogUtils.e("---------------------" + imageUrl2)
                    }
                    loadingDialog?.dismiss()
                }
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientExcepion: ClientException?,
                serviceException: ServiceException?
            ) {
                runOnUiThread {
                    // The slot no longer shows the picked image, and no URL is sent for it.
                    if (id == 1) {
                        imageUrl1 = ""
                        Glide.clear(image1)
                        image1.setImageResource(R.drawable.ic_feedback_image_add)
                    } else {
                        imageUrl2 = ""
                        Glide.clear(image2)
                        image2.setImageResource(R.drawable.ic_feedback_image_add)
                    }
                    loadingDialog?.dismiss()
                    ToastUtils.getInstance(this@FeedbackActivity).showShortToast("上传失败")
                }
                // This logging runs on the callback thread, after the UI update has been posted.
                clientExcepion?.printStackTrace()
                if (serviceException != null) {
                    LogUtils.e("OSS", "ErrorCode:" + serviceException.errorCode)
                    LogUtils.e("OSS", "RequestId:" + serviceException.requestId)
                    LogUtils.e("OSS", "HostId:" + serviceException.hostId)
                    LogUtils.e("OSS", "RawMessage:" + serviceException.rawMessage)
                }
            }
        })
    }

    /**
     * Files under 300 KB upload as they are. Larger ones, such as a 2 MB photo, are compressed in
     * a background coroutine into cacheRootPath with a 300 KB size target. The output keeps the
     * source extension.
     */
    private fun zipImg(path: String, id: Int) {
        val file = File(path)
        //大小小于300KB
        if (file.length() < 300 * 1024) {
            upload(path, id)
            return;
        }
        //图片压缩
        GlobalScope.launch {
            val fileName = file.name
            val dot = fileName.lastIndexOf(".")
            // The extension keeps its dot, e.g. "IMG.PNG" gives ".PNG"; a name with no dot falls
            // back to ".jpg". The lowercase match below then picks PNG for ".PNG", WEBP for
            // ".webp" and JPEG for anything else.
            val ex = if (dot == -1) ".jpg" else fileName.substring(dot)
            val compressedImageFile = Compressor.compress(this@FeedbackActivity, file) {
                // The millisecond timestamp gives each compressed copy its own name within the
                // folder.
                destination(File(cacheRootPath, "${System.currentTimeMillis()}$ex"))
                size(300 * 1024L)
                when (ex.lowercase(Locale.ROOT)) {
                    ".png" -> format(Bitmap.CompressFormat.PNG)
                    ".webp" -> format(Bitmap.CompressFormat.WEBP)
                    else -> format(Bitmap.CompressFormat.JPEG)
                }
            }
            // If the compressed file does not exist, the original path is uploaded instead.
            if (compressedImageFile.exists()) {
                upload(compressedImageFile.absolutePath, id)
            } else {
                upload(path, id)
            }
        }
    }

    /**
     * A URI with no scheme, or with the file scheme, yields its path directly. A content URI is
     * resolved through the MediaStore DATA column. Any other scheme, a null URI, a null or empty
     * cursor or a missing column yields null.
     */
    private fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null)
            data = uri.path else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null,
                null,
                null
            )
            if (null != cursor) {
                // Only the first row is read, and the cursor is closed whether or not it had a
                // row.
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     * The key is the current year/month folder, then the current millis, then the file's
     * extension, e.g. "upload/x.png" gives yyyy/MM/<millis>.png. lastIndexOf returns -1 when there
     * is no dot, so for a name like "photo" the whole name becomes the extension and the key ends
     * in ".photo".
     */
    private fun getAliObjectKey(path: String): String {
        val currentTimeMillis = System.currentTimeMillis();
        val monthDir = SimpleDateFormat("yyyy/MM").format(currentTimeMillis)
        val fileName = path.substring(path.lastIndexOf(File.separator) + 1)
        val ex = fileName.substring(fileName.lastIndexOf(".") + 1)
        return "$monthDir${File.separator}${currentTimeMillis}.${ex}"
    }

    /**
     * Runs method at once if MANAGE_EXTERNAL_STORAGE is already granted. Otherwise it shows an
     * explanation dialog whose confirm button shows a PermissionPopDialog and requests the
     * permission through XXPermissions. Both request callbacks close that popup. On denial, a
     * toast asks the user to grant the permission by hand and the system permission screen is
     * opened.
     */
    fun askPermission(method: () -> Unit) {
        if (XXPermissions.isGranted(
                this@FeedbackActivity,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            method.invoke()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("权限说明")
            builder.setMessage("我们将向您申请存储权限，该权限将用来获取手机相册图片。")
            builder.setNegativeButton("取消", null)
            builder.setPositiveButton("去授权", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    ForegroundObserver.isShowAd = false
                    val permissionPopDialog = PermissionPopDialog(this@FeedbackActivity)
                    permissionPopDialog.setMsg("我们将向您申请存储权限，该权限将用来获取手机相册图片。").show()
                    XXPermissions.with(this@FeedbackActivity)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                if (permissionPopDialog.isShowing) {
                                    permissionPopDialog.dismiss()
                                }
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                never: Boolean
                            ) {
                                if (permissionPopDialog.isShowing) {
                                    permissionPopDialog.dismiss()
                                }
                                ToastUtils.getInstance(this@FeedbackActivity)
                                    .showShortToast("请手动开启权限")
                                XXPermissions.startPermissionActivity(
                                    this@FeedbackActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE
                                )
                            }
                        })

                }
            })
            builder.show()
        }
    }

    /**
     * Rejects an empty body, then fills the form fields, signs them and posts them asynchronously.
     * The OkHttp callbacks run on a background thread, so every UI change is posted with
     * runOnUiThread.
     */
    private fun FeedBack() {
        if (body.text.isEmpty()) {
            ToastUtils.getInstance(this@FeedbackActivity).showShortToast("意见不可为空")
            return
        }
        var userId = OtherUtils.getUserId_()
        // A user id of 0 is sent as 111.
        if (userId == 0) {
            userId = 111
        }
        //内容和图片和qq邮箱
        val userInfo = java.util.HashMap<String, String>()
        userInfo["user_id"] = userId.toString()
        userInfo["content"] = body.text.toString()
        // QQ and email are joined with "--", e.g. "q" and "e" give "q--e"; with both fields empty
        // the value is just "--".
        userInfo["contact"] = "${qq.text.toString()}--${email.text}"
        userInfo["user_system"] = "1"
        userInfo["user_package"] =
            RemindApplication.getApplication().packageName
        userInfo["package_chn"] = "飞速倒数日"
        val imageInfo = HashMap<String, String>()
        // Only slots with a non-empty URL, meaning their upload succeeded, are added, so a
        // submission carries zero, one or two images.
        if (imageUrl1 != "") {
            imageInfo["img_one"] = imageUrl1
        }
        if (imageUrl2 != "") {
            imageInfo["img_two"] = imageUrl2
        }

        val map = setMapValues(userInfo, imageInfo)

        // A new OkHttpClient is built for each submit.
        val okHttpClient = OkHttpClient()
        // 构建请求体
        val builder = FormBody.Builder()
        // Each map entry becomes one form field. HashMap iteration order is not fixed, but the
        // signature was already computed in setMapValues and does not depend on this order.
        for ((key, value) in map) {
            builder.add(key, value)
        }
        val requestBody = builder.build()
        // 构建请求对象
        val request = Request.Builder()
            .url(
                Constants_app.serverUrl(Constants_app.BaseUrl
                        + "/usercenter/public/feedback")
            )
            .post(requestBody)
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            // A network failure only shows a toast; the form contents and URLs are kept, so the
            // user can submit again.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    ToastUtils.getInstance(this@FeedbackActivity).showShortToast("无法连接服务器，请稍后重试")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // An empty or missing body shows the generic server error toast.
                    val result = response.body?.string()
                    if (result.isNullOrEmpty()) {
                        runOnUiThread {
                            ToastUtils.getInstance(this@FeedbackActivity).showShortToast("连接服务器出错")
                        }
                        return
                    }
                    // getString throws if code or msg is missing, which falls to the catch below.
                    // A reply with code 200 clears the form; any reply that parses shows msg.
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.getString("code")
                    val msg = jsonObject.getString("msg")
                    runOnUiThread {
                        // getString returns a numeric JSON value as text, so both 200 and "200" in
                        // the reply match here.
                        if (code == "200") {
                            body.setText("")
                            qq.setText("")
                            email.setText("")
                            imageUrl1 = ""
                            imageUrl2 = ""
                            image1.setImageResource(R.drawable.ic_feedback_image_add)
                            image2.setImageResource(R.drawable.ic_feedback_image_add)
                        }
                        ToastUtils.getInstance(this@FeedbackActivity).showShortToast(msg)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    runOnUiThread {
                        ToastUtils.getInstance(this@FeedbackActivity).showShortToast("连接服务器出错")
                    }
                }
            }
        })
    }

    /**
     * 填充参数
     */
    private fun setMapValues(
        userInfo: Map<String, String>,
        imageInfo: HashMap<String, String>
    ): Map<String, String> {
        //排序 md5  timeStamp Nonce Action POST参数
        val timeStamp = System.currentTimeMillis() / 1000
        // The signature covers the token, the timestamp in seconds, the nonce, the action
        // "public/feedback" and the sorted userInfo fields only. The image fields in imageInfo are
        // added afterwards and are not signed. The same timeStamp value is both signed and sent.
        val sign: String = MD5Utlis.md5(
            Constants_app.TOKEN_VALUE + timeStamp + Constants_app.NONCE_VALUE + "public/feedback" +
                    MapUtils.joinValuesSortedByKey(userInfo)
        )
        // For example, 1234567 ms gives timeStamp 1234, which is both signed and sent. The result
        // holds the timestamp and signature under the keys from Constants_app, followed by every
        // user and image field.
        val maps = HashMap<String, String>()
        maps.put(Constants_app.TIMESTAMP, timeStamp.toString())
        maps.put(Constants_app.SIGNATURE, sign)
        // userInfo is copied before imageInfo, so if a key appeared in both, imageInfo's value would win.
        // The keys shown here never overlap.
        maps.putAll(userInfo)
        maps.putAll(imageInfo)
        return maps
    }

    /**
     * 提交图片
     */
    class UpImageBean {
        /**
         * Fields for a reply made of code, msg and data.img_url. Data is an inner class, so each
         * instance needs an enclosing UpImageBean.
         */
        var code: String? = null
        var msg: String? = null
        var data: Data? = null

        inner class Data {
            var img_url: String? = null
        }

    }

    /**
     * 清除缓存
     */
    private fun deleteFile(file: File) {
        // Walks the tree recursively and deletes only files; every folder, including the one
        // passed in, stays in place. A failed delete is ignored.
        if (file.isFile) {
            file.delete()
        } else {
            // listFiles returns null for a path that cannot be listed, which ends the walk for
            // that entry.
            val files = file.listFiles() ?: return
            for (i in files.indices) {
                deleteFile(files[i])
            }
        }
    }

    override fun onDestroy() {
        // The cleanup runs in a GlobalScope coroutine, so it is not cancelled with the activity. A
        // missing or empty folder makes listFiles return null or an empty array, and nothing is
        // deleted.
        GlobalScope.launch {
            val file = File(cacheRootPath)
            if (file.listFiles().isNullOrEmpty().not()) {
                deleteFile(file)
            }
        }
        super.onDestroy()
    }
}
