// Stand-in for JMessage's MediaContent: a body backed by a local file, which is uploaded before the
// message is sent.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;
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
