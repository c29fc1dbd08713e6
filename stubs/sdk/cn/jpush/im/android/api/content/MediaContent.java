// Stand-in for JMessage's MediaContent: a body backed by a local file, which is uploaded before the
// message is sent; an image gets a thumbnail decoded to BitmapUtils' sample size, saved under its
// resource id.
package cn.jpush.im.android.api.content;

import android.graphics.BitmapFactory;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.utils.BitmapUtils;
import cn.jpush.im.android.utils.UploadUtils;

import java.io.File;

public class MediaContent extends MessageContent {
    private final String localPath;
    private final String resourceId;
    private String mediaID;
    private boolean fileUploaded;

    public MediaContent(ContentType contentType, File file) {
        setContentType(contentType);
        localPath = file.getAbsolutePath();
        resourceId = UploadUtils.generateUniqueId();
        if (contentType == ContentType.image) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options);
            options.inJustDecodeBounds = false;
            BitmapUtils.saveThumbnail(BitmapFactory.decodeFile(localPath, options), resourceId);
        }
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public void setFileUploaded(boolean fileUploaded) {
        this.fileUploaded = fileUploaded;
    }
}
