/*
 * Downloads a resource package or an APK through DownloadManagerPao and reports state only through
 * SpUtil string keys. "progress" holds the percentage, "100" on completion or "-1" on failure.
 * "unzip_Status" is "0" while unzipping and "1" once the zip is extracted and deleted. The id of
 * the latest download is kept in a static field so pauseDownload can act on it, and each
 * startDownload replaces it.
 */
package com.jalnoren.plugin.download.resource;

import com.jalnoren.app.C;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.ZipUtil;

import java.io.File;

@SuppressWarnings("all")
public class ResourceDownloader{
    /**
     * 下载资源包
     */
    public static void startDownload(String url, String savePath, String suffix){
        String name = "resource";
        // For an APK, the file name is the text of savePath between the last slash and the last
        // dot, e.g. "/a/b/game.apk" gives "game". The directory is then replaced by
        // C.Path.WONDERLAND_APK_PATH. A savePath with no dot after its last slash makes substring
        // throw.
        if(".apk".equals(suffix)){
            //取出apk文件名信息
            int slash = savePath.lastIndexOf("/");
            int dot = savePath.lastIndexOf(".");
            name = savePath.substring(slash + 1, dot);
            savePath = C.Path.WONDERLAND_APK_PATH + "/";
        }
        String filePath = DownloadManagerPao.getFilePath(url, suffix, name, savePath);
        downloadId = DownloadManagerPao.startSimpleDownload(url
                , filePath
                , false, new DownloadListener(){
                    @Override
                    public void onStart(BaseDownloadInfo info){

                    }

                    @Override
                    public void onDownloading(BaseDownloadInfo info){
                        // Progress is stored as a string, so readers must parse it and treat "-1"
                        // as failure.
                        SpUtil.putString("progress", "" + info.getProgress());
                    }

                    @Override
                    public void onCompleted(BaseDownloadInfo info){
                        SpUtil.putString("progress", "100");

                    }

                    @Override
                    public void onFailed(BaseDownloadInfo info, int errCode, String msg){
                        SpUtil.putString("progress", "-1");
                    }

                    @Override
                    public void onPause(BaseDownloadInfo info){

                    }
                });
    }

    /**
     * Reads savePath/resource.zip and extracts it into savePath/resource. Exceptions are printed
     * and swallowed, so unzip_Status stays "0" if extraction or deletion throws.
     */
    public static void unzipResource(String savePath){
        String unZipPath = savePath + "/resource";
        String filePath = unZipPath + ".zip";
        File file = new File(filePath);
        try{
            unzipFile(file, unZipPath);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private static void unzipFile(File file, String unzipPath) throws Exception{
        SpUtil.putString("unzip_Status", "0");
        ZipUtil.unzip(file, unzipPath);
        // The zip is deleted only after extraction returns, and the status is set to "1" last, so
        // "1" appears only when both steps finished.
        SDCardUtil.deleteFile4SDCard(file.getAbsolutePath());
        SpUtil.putString("unzip_Status", "1");
    }

    private static String downloadId;

    public static void pauseDownload(){
        // Does nothing before the first startDownload has stored an id.
        if(downloadId != null){
            DownloadManagerPao.pauseDownload(downloadId);
        }
    }

}
