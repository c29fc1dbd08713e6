/*
 * Uploads a local media file to one of two storage providers, either for a chat message with media
 * content or for a standalone file. startUpload picks a provider from configuration and either
 * uses a cached token or asks the server for one. The token callback then starts the
 * provider-specific upload after a growing delay. Provider callbacks report progress, re-request a
 * token on authorisation failures, and end in onUploadFinished, which updates the stored message
 * and invokes the caller's callback. All of this shares the instance fields set by uploadMessage
 * or uploadFile, so each call overwrites the state that pending callbacks read.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.IMConfig;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internalmodel.InternalConversation;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.tasks.GetUploadTokenTask;
import cn.jpush.im.api.BasicCallback;

import com.e.a.a.c_2;

import org.json.JSONObject;

import java.io.File;

public class MediaUploader {
    
    static final String TAG = MediaUploader.class.getSimpleName();

    /**
     * When true, message and mediaContent must be set, and progress and status go to the message;
     * when false, callback must be an UploadCallback.
     */
    boolean fromMessage = false;
    
    Message message;
    MediaContent mediaContent;
	
    String localPath;
	String remotePath;
	String key;
	ContentType contentType;

	private com.c.a.a.b.h uploadOptions;
	
	private ProgressUpdateCallback progressCallback = new ProgressUpdateCallback(false) {
        private double lastProgress;
        
        @Override
        public final void onProgressUpdate(double progress) {
            // Only strictly increasing values below 1 are forwarded; the value 1 is sent only from
            // the completion callbacks.
            if (lastProgress < progress && progress != 1) {
                lastProgress = progress;
                if (fromMessage) {
                    CallbackHelper.notifyProgress(message.getTargetID(), message.getId(),
                            lastProgress);
                }
            }
        }
    };

	/**
	 * qiniu complete callback
	 */
	private com.c.a.a.b.g qiniuCompleteCallback = new com.c.a.a.b.g() {

        @Override
		public final void a(com.c.a.a.a.g info, JSONObject response) {
			new StringBuilder("qiniu info = ").append(info.c).append(" response = ").append(response);
			Logger.debug();
            // When info.d reads "no token" or info.a is 401, a fresh token is requested through
            // tokenCallback, which counts against its retry limit.
            if (info != null && ((info.d != null
					&& info.d.equals("no token"))
					|| info.a == 401)) {
				Logger.debug();
				requestUploadToken(contentType, key, localPath, tokenCallback);
			} else if (info != null && info.a >= 200 && info.a < 300) {
				Logger.debug();
				onUploadFinished(true, 0, "upload to qiniu success");
                if (fromMessage) {
                    CallbackHelper.notifyProgress(message.getTargetID(), message.getId(), 1);
                }
			} else {
				onUploadFinished(false, 871403,
						"upload to qiniu error!");
			}
		}
	};
	
	GetUploadTokenTask.GetTokenCallback tokenCallback = new GetUploadTokenTask.GetTokenCallback(false) {
        
        // Lives on the single tokenCallback field and is never reset, so it limits token results
        // across every upload this instance performs, not just one.
        int retryCount = 0;

        @Override
        public void gotResult(int status, String desc, String providerName, 
        		String token, String policy, String signature) {
            // Status 0 means a token arrived; any other status ends the upload with that status
            // and desc passed on unchanged.
            if (status == 0) {
                if (retryCount < 3) {
                    retryCount++;
                    // wait longer before each further upload attempt
                    int timeInterval = (int) (1000 * Math.pow(2, retryCount
                            * 1.0));
                    try {
                        Thread.sleep(timeInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (providerName.equals("qiniu")) {
                        Logger.debug();
                        uploadToQiniu(token);
                    } else if (providerName.equals("upyun")) {
                        new StringBuilder("do upload to upyun ! policy = ").append(policy)
                                .append(" signature = ").append(signature);
                        Logger.debug();
                        final c_2 uploader = new c_2();
                        // Gives a path such as "upyun/image/<key>", which
                        // UploadUtils.getFirstSegment and getThirdSegment can split back into
                        // provider and key.
                        remotePath = "upyun"
                                + File.separator + contentType.toString()
                                + File.separator + key;
                        if (fromMessage) {
                            mediaContent.setMediaID(remotePath);
                        }
                        try {
                            uploader.a(policy, signature, contentType, localPath, 
                                    upyunProgressCallback, upyunCompleteCallback);
                        } catch (Exception e) {
                            onUploadFinished(false, 871403,
                                    "upload to upyun error!");
                            e.printStackTrace();
                        }
                    } else {
                        Logger.debug();
                        onUploadFinished(false, 871403,
                                "unsupported provider!");
                    }
                } else {
                    Logger.error();
                    onUploadFinished(false, 871402,
                            "authentication error ! the generated token cannot pass the authentication");
                }
            } else {
                onUploadFinished(false, status, desc);
            }
        }
        
    };

	/**
	 * upyun progress callback
	 */
	com.e.a.a.a.b upyunProgressCallback = new com.e.a.a.a.b() {
	    double lastProgress;
		@Override
		public final void a(long uploadedSize, long totalSize) {
			// For example, 512 of 2048 bytes uploaded gives 0.25; the same increasing-and-below-1
			// rule as progressCallback applies.
			double progress = uploadedSize / (totalSize * 1.0);
			if (lastProgress < progress && progress != 1) {
				lastProgress = progress;
				if (fromMessage) {
					CallbackHelper.notifyProgress(message.getTargetID(), message.getId(), progress);
				}
			}
		}

	};
	
    /**
     * upyun complete callback
     */
    com.e.a.a.a.a_2 upyunCompleteCallback = new com.e.a.a.a.a_2() {

        @Override
        public final void a(boolean isComplete, int result) {
            if (isComplete) {
                if (fromMessage) {
                    CallbackHelper.notifyProgress(message.getTargetID(), message.getId(), 1);
                }
                onUploadFinished(true, 0, "upload to upyun success");
            } else {
                // 401 and 403 trigger a new token request through tokenCallback; every other
                // failure ends with 871403.
                if (result == 401 || result == 403) {
                    Logger.debug();
                    requestUploadToken(contentType, key, localPath, tokenCallback);
                } else {
                    onUploadFinished(false, 871403,
                            "upload to upyun error.");
                }
            }
        }
    };
	
	private BasicCallback callback;
	
	/**
	 * The message content must be a MediaContent, otherwise the cast throws after fromMessage and
	 * message are already set.
	 */
	public final void uploadMessage (Message msg, BasicCallback callback) {
	    fromMessage = true;
		this.message = msg;
		this.mediaContent = (MediaContent) this.message.getContent();
		this.localPath = mediaContent.getLocalPath();
		contentType = this.message.getContentType();
		this.callback = callback;
		startUpload();
	}

	/**
	 * Always uploads as image content, so with the qiniu provider a cached image token can skip
	 * the server request; the UploadCallback later receives the remote path.
	 */
	public final void uploadFile(File file, UploadCallback callback) {
		fromMessage = false;
		this.contentType = ContentType.image;
		this.localPath = file.getAbsolutePath();
		this.callback = callback;
		startUpload();
	}
	
	private void startUpload() {
		// Goes ahead only when the file exists; without a local path or file the upload fails with
		// 871309 before any token is requested.
		if (localPath != null && new File(localPath).exists()) {
			if (fromMessage) {
				// A message reuses its content's resource id as the key, while a plain file gets a
				// fresh 16-character id.
				key = mediaContent.getResourceId();
			} else {
				key = UploadUtils.generateUniqueId();
			}
			final String provider = IMConfig.getUploadProvider();

			// A missing provider setting falls back to the same token-request path as upyun.
			if (provider == null || provider.equals("upyun")) {
				requestUploadToken(this.contentType, key,
						localPath, tokenCallback);
			} else if (provider.equals("qiniu")) {
				String token = null;
				// Only image content has a cached token; for other content types token stays null
				// and a token is requested instead.
				switch (contentType) {
					case image:
						token = IMConfig.getImageUploadToken();
						break;
				}
				if (TextUtils.isEmpty(token)) {
					requestUploadToken(contentType, key,
							localPath, tokenCallback);
				} else {
					uploadToQiniu(token);
				}
			} else {
				onUploadFinished(false, 871403,
						"unsupported provider!");
			}
			
		} else {
			onUploadFinished(false, 871309,
					"file not found when do upload!");
		}

		
	}
	
	final void uploadToQiniu(String token) {
		com.c.a.a.b.c qiniuUploader = new com.c.a.a.b.c();
		// With File.separator "/" and image content this yields "qiniu/image/<key>", which is also
		// stored as the message's media id.
		remotePath = "qiniu"
				+ File.separator + contentType.toString()
				+ File.separator + key;
		if (fromMessage) {
			mediaContent.setMediaID(remotePath);
		}
		uploadOptions = new com.c.a.a.b.h(progressCallback);
		qiniuUploader.a(new File(localPath), remotePath, token,
				qiniuCompleteCallback, uploadOptions);
	}
	
	/**
	 * Static and driven only by its parameters: it reads the whole file into memory, then sends
	 * the server the key, the byte size, an MB figure and a lowercase MD5.
	 */
	static void requestUploadToken(ContentType contentType, String key,
			String localPath, GetUploadTokenTask.GetTokenCallback callback) {

		File file = new File(localPath);
		String resourceId = key;
		long fileSize = file.length();

		// Stays 1 if com.e.a.a.c.b.a throws.
		int fsizeInMb = 1;
		try {
			fsizeInMb = com.e.a.a.c.b.a(file);
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] bytes = FileUtils.readBytes(localPath);
		// UploadUtils.md5 produces uppercase hex, so it is lowercased here.
		String md5 = UploadUtils.md5(bytes).toLowerCase();

		new GetUploadTokenTask(contentType, resourceId, fsizeInMb, md5,
				fileSize, callback, false).execute();
	}

	public static abstract class UploadCallback extends BasicCallback {
	    
	    private static final String TAG = UploadCallback.class.getSimpleName();
	    
	    protected UploadCallback() {
            super();
        }
	    
        protected UploadCallback(boolean broadcast) {
            super(broadcast);
        }

        /**
         * Calls through the two-argument form become a failure with status -1, an empty
         * description and no media id, so subclasses only implement the three-argument form.
         */
        @Override
        public void gotResult(int status, String desc) {
            Logger.error();
            gotResult(-1, "", null);
        }
        
        public abstract void gotResult(int status, String desc, String mediaId);
	}
	
	final void onUploadFinished(boolean uploaded, int status, String desc) {
		// A failed message upload marks the message send_fail; if the conversation is missing or
		// the update fails, the method returns without invoking the callback at all.
		if (status != 0 && fromMessage) {
			InternalConversation conversation = ConversationStorage.queryConversation(message.getTargetType(), message.getTargetID());
			if (conversation == null || !conversation.updateMessageStatus(message, MessageStatus.send_fail)) {
			    Logger.warn();
			    return;
			}
		} else if (fromMessage) {
			mediaContent.setFileUploaded(uploaded);
			InternalConversation conversation = ConversationStorage.queryConversation(message.getTargetType(), message.getTargetID());
			if (conversation == null || !conversation.updateMessageContent(message, mediaContent)) {
                Logger.warn();
                return;
			}
		}
		if (callback != null) {
			try
            {
                // Message uploads report through CallbackHelper in default mode; plain file
                // uploads get remotePath, which is null if no path was built yet on this instance.
                // Exceptions thrown by the callback are logged, not rethrown.
                if (fromMessage) {
                    CallbackHelper.invokeCallback(callback, status, desc, CallbackHelper.CallbackMode.DEFAULT);
                } else {
                    ((UploadCallback) callback).gotResult(status, desc, remotePath);
                }
            } catch (Throwable e)
            {
                Logger.logThrowable(TAG, "error occured in callback when do complete callback!", e);
            }
		}
	}

}
