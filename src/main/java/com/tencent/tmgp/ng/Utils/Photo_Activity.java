/*
 * Lets Unity pick an image, audio clip or video through the system pickers and sends the result
 * back to the Unity object "SDKManager". An empty string means a cancel or a failure. The public
 * UI methods store their arguments in fields and start a picker with a distinct request code.
 * onActivityResult sends each result to its branch by that code. An image goes through the system
 * crop screen when ImgW is above zero, or is scaled directly. Either way it is written as a PNG
 * into the app's files directory, and that path is sent to "SetPhoto". Audio and video picks only
 * have their file path looked up and forwarded.
 */
package com.tencent.tmgp.ng.Utils;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Photo_Activity extends SystemUI_Activity {

    private int PhotoUI_ID=1001;    //打开相册
    private int CutUI_ID=1002;        //裁切图片
    private Uri ImgCut, ImgOrigin;    //裁切后的图片和源图片
    private int ImgW, ImgH;            //目标图片尺寸
    private String AssetTempImg = "temp.png";    //返回图片存储路径

    private int AudioUI_ID=1003;    //打开文件
    private String AssetTempAudio = "temp.mp3";    //返回音频存储路径

    private int VideoUI_ID=1004;    //打开文件
    private String AssetTempVideo = "temp.mp4";    //返回视频存储路径


    /**
     * Falls back to the Uri's own path when the content resolver returns no cursor. Otherwise the
     * path is read from the DATA column of the first row.
     */
    private void SetAudio(Intent data) {

        if (data == null){
            UnityPlayer.UnitySendMessage("SDKManager", "SetAudio", "");
            return;
        }

        Uri uri = data.getData();
        if (uri == null){
            UnityPlayer.UnitySendMessage("SDKManager", "SetAudio", "");
            return;
        }
        String sPath=uri.getPath();

        //1.Uri -> cursor -> path
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            sPath = cursor.getString(idx); //获取路径
            cursor.close();
        }

        //2.直接发回给SDKManager处理
        UnityPlayer.UnitySendMessage("SDKManager", "SetAudio", sPath);
    }
    /**
     * Same lookup as SetAudio, reporting to "SetVideo" instead.
     */
    private void SetVideo(Intent data) {

        if (data == null){
            UnityPlayer.UnitySendMessage("SDKManager", "SetVideo", "");
            return;
        }

        Uri uri = data.getData();
        if (uri == null){
            UnityPlayer.UnitySendMessage("SDKManager", "SetVideo", "");
            return;
        }
        String sPath=uri.getPath();

        //1.Uri -> cursor -> path
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            sPath = cursor.getString(idx); //获取路径
            cursor.close();
        }

        //2.直接发回给SDKManager处理
        UnityPlayer.UnitySendMessage("SDKManager", "SetVideo", sPath);
    }


    //-------------------------------Public----------------------------------

    //打开文件
    public void AudioUI(String sFile){

        if(sFile!=null)
            AssetTempAudio=sFile;

        // The result arrives in onActivityResult under AudioUI_ID, which SetAudio handles.
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,"audio/*");
        startActivityForResult(intent,AudioUI_ID);

    }


    //选择图片
    public void PhotoUI(String sFile,int w,int h){

        if(sFile!=null)
            AssetTempImg=sFile;

        // These values must survive until the pick returns. ImgW above zero chooses cropping, and
        // both become the crop output size.
        ImgW=w;
        ImgH=h;
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent,PhotoUI_ID);
    }

    //按目标尺寸进行质量压缩
    void ScalePng(Uri uri){

        //返回路径
        String sDir = getApplicationContext().getFilesDir().getPath();
        // The output file keeps the name from PhotoUI, so each pick overwrites the previous file.
        String sPath = sDir + "/" + AssetTempImg;

        //准备目标大小
        int Dim=ImgH;

        //Bitmap压缩
        Bitmap bmp = null;
        try {
            //uri缩放源
            InputStream in = getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(in);
            in.close();
            // An image that can't be decoded is no photo: "" is sent and no file is opened.
            if (bmp == null) {
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }
            //目标存储
            File dir = new File(sDir);
            if (!dir.exists())
                dir.mkdirs();
            FileOutputStream fos = new FileOutputStream(sPath);
            if (bmp != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is re-encoded to JPEG at quality 100 only so that its bytes can be
                // decoded again, first for bounds and then with a sample size.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);        //质量压缩方法，把压缩后的数据存放到baos中（100表示不压缩）
                //ByteArrayInputStream -> BitmapFactory.decodeStream
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());    //把压缩后的bmp数据存放到isBm中
                BitmapFactory.Options options = new BitmapFactory.Options();    //含多种参数
                options.inJustDecodeBounds = true;                    //只加载边界
                BitmapFactory.decodeStream(isBm, null, options);    //输出尺寸到options中
                options.inJustDecodeBounds = false;                    //关闭只加载边界
                // The sample size is the decoded width divided by ImgH, truncated. For example, a
                // width of 3000 with ImgH 512 gives 5.86, so the value is 5. BitmapFactory rounds
                // that down to a power of two, 4, which yields a width of 750.
                if(options.outWidth*1.0f > (float) Dim )
                    options.inSampleSize = (int)(options.outWidth*1.0f /(float) Dim );
                else
                    options.inSampleSize =1 ;
                bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);    //重新加载图片
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);//(0-100)压缩文件
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
            return;
        }

        //确认返回
        UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", sPath);
    }

    //打开文件
    public void VideoUI(String sFile){

        if(sFile!=null)
            AssetTempVideo=sFile;

        // The result arrives under VideoUI_ID and is handled by SetVideo.
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"video/*");
        startActivityForResult(intent,VideoUI_ID);

    }


    //-------------------------------Event----------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode==PhotoUI_ID){    //选择图片完成

            // A cancelled or empty pick reports "".
            if (data == null || resultCode!=RESULT_OK){
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }

            //1.uri原始路径
            Uri uri = data.getData();
            if (uri == null){
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }

            //2.进入裁切或直接缩放
            boolean bCut = ImgW > 0;
            if (bCut) {
                try {
                    // The crop output goes to an "x4" folder under the public DCIM directory. Any
                    // old file of the same name is deleted first so that a previous result is not
                    // read back. A failure to create the file is only logged, and the crop still
                    // starts.
                    String sDir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/x4";
                    Log.d("","Unity.Java.Photo_Activity.onActivityResult.sDir="+sDir);
                    File dir = new File(sDir);
                    if(!dir.exists())
                        dir.mkdirs();
                    File f=new File(sDir,"Cut_"+AssetTempImg);
                    try{
                        if(f.exists())
                            f.delete();
                        f.createNewFile();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                    // Both Uris are kept in fields because the CutUI_ID branch needs them after
                    // the crop screen returns. ImgCut is where the crop is read from, and
                    // ImgOrigin is the fallback source.
                    ImgCut  = Uri.fromFile(f);
                    Log.d("","Unity.Java.Photo_Activity.onActivityResult.ImgCut="+ImgCut);
                    ImgOrigin = uri;

                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("crop", "true");
                    // The aspect ratio is fixed at 1:1, while the output size comes from ImgW and
                    // ImgH.
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", ImgW);
                    intent.putExtra("outputY", ImgH);
                    intent.putExtra("scale", true);
                    // With return-data false, the cropped image is written to the EXTRA_OUTPUT
                    // file rather than carried back in the result intent.
                    intent.putExtra("return-data", false);
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("circleCrop", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgCut);

                    startActivityForResult(intent, CutUI_ID);
                }
                catch (Exception e){
                    // If no crop activity can be started, clearing bCut makes the check below
                    // scale the original image instead.
                    bCut = false;
                    e.printStackTrace();
                    Log.d("","Unity.Java.Photo_Activity.onActivityResult.系统不让裁切则原图压缩");
                }
            }
            if (!bCut) {
                ScalePng(uri);
            }
        }
        else if(requestCode==CutUI_ID){    //裁切完成
            if (resultCode!=RESULT_OK){
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }
            //返回路径
            String sDir = getApplicationContext().getFilesDir().getPath();
            String sPath = sDir + "/" + AssetTempImg;
            //Bitmap压缩
            Bitmap bmp = null;
            try {
                // If the cropped file cannot be opened, the original image goes through ScalePng,
                // which sends its own reply. "" is sent here only if that call itself throws.
                bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(ImgCut));
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    Log.d("","Unity.Java.Photo_Activity.onActivityResult.系统不让裁切则原图压缩");
                    ScalePng(ImgOrigin);
                    return;
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }
            // An empty crop result is no photo either.
            if (bmp == null) {
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", "");
                return;
            }
            try {
                File dir = new File(sDir);
                if(!dir.exists())
                    dir.mkdirs();
                FileOutputStream fos = new FileOutputStream(sPath);
                if(bmp!= null){
                    // PNG is lossless, so the quality of 100 is ignored. The cropped bitmap is
                    // stored at full size.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);//(0-100)压缩文件
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto",  "");
                return;
            }
            //确认返回
            UnityPlayer.UnitySendMessage("SDKManager", "SetPhoto", sPath);
        }
        else if(requestCode==AudioUI_ID){	//选择文件完成
            SetAudio(data);
        }

        else if(requestCode==VideoUI_ID){	//选择文件完成
            SetVideo(data);
        }

        // This call is reached only when no photo branch has returned early. Every early return,
        // including the path that falls back to ScalePng, skips it.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
