/*
 * Singleton that loads local image files into ImageViews, scaled to the view's size and kept in a
 * memory LRU cache. loadImage runs on the UI thread: a cache hit is posted straight to uiHandler,
 * and a miss queues a decode Runnable. A poll thread with its own Looper gets one message per
 * task, takes one task (oldest or newest, per TaskOrder) and submits it to a fixed pool. It then
 * waits on a semaphore, so it submits no more until a running task returns a permit. Each worker
 * decodes, caches and posts a LoadResult, and the UI handler sets the bitmap only if the view's
 * tag still equals the path.
 */
package com.obsatix.mobile.triangel.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {
	/**
	 * 图片缓存的核心对象
	 */
	private LruCache<String, Bitmap> memoryCache;
	/**
	 * 队列出入队顺序，FIFO或者LIFO
	 */
	private TaskOrder taskOrder = TaskOrder.LIFO;
	/**
	 * 图片加载任务队列
	 */
	private LinkedList<Runnable> taskQueue;
	/**
	 * 信号量，控制线程池里的线程执行数目
	 */
	volatile Semaphore threadSemaphore;
	/**
	 * 队列轮询对象
	 */
	Handler loopHandler;
	/**
	 * 在UI线程设置图片的Handler
	 */
	Handler uiHandler;
	/**
	 * 等待轮询队列初始化完成
	 */
	volatile Semaphore loopReady = new Semaphore(0);
	/**
	 * ImageLoader的唯一实例
	 */
	private static ImageLoader instance;
	/**
	 * 线程池数目，默认1
	 */
	private int threadCount = 1;
	/**
	 * Fixed pool with threadCount threads. Tasks reach it only through the poll thread.
	 */
	ExecutorService threadPool;
	/**
	 * 队列轮询线程
	 */
	private Thread pollThread;
	/**
	 * 私有化ImageLoader的构造方法，通过getInstance(int threadCount, TaskOrder taskOrder)来创建
	 * 在构造方法里初始化图片加载环境
	 * @param threadCount 线程池里的线程数目
	 * @param taskOrder 队列存取顺序FIFO 和 LIFO
	 */
	private ImageLoader(int threadCount, TaskOrder taskOrder) {
		// Setup runs in the constructor, so getInstance returns a loader whose poll thread is
		// already started.
		initialize(threadCount, taskOrder);
	}
	/**
	 * 初始化图片加载环境 
	 * @param threadCount 线程池里的线程数目
	 * @param taskOrder 队列存取顺序FIFO 和 LIFO
	 */
	private void initialize(int threadCount, TaskOrder taskOrder) {
		// 创建队列轮询线程
		pollThread = new Thread() {
			public void run() {
				// The Looper must be prepared before a Handler is created on this thread, because
				// the Handler binds to the current thread's Looper.
				Looper.prepare(); 
				loopHandler = new Handler() {
					public void handleMessage(Message msg) {
						// The task is taken only when its message is handled. Tasks added while
						// the previous acquire blocks stay in taskQueue, where LIFO order can
						// still pick the newest.
						threadPool.execute(takeTask());
						try {
							threadSemaphore.acquire();
						} catch (InterruptedException e) {
						}
					}
				};
				// The release wakes addTask, which waits on loopReady only while loopHandler is
				// still null.
				loopReady.release();
				Looper.loop();
			}
		};
		pollThread.start();

		// 获取可用内存，设置LruCache上限
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The cap is in bytes because sizeOf returns bytes. Example: a 256 MB heap limit gives a
		// 32 MB cache.
		int memoryLimit = maxMemory / 8;
		memoryCache = new LruCache<String, Bitmap>(memoryLimit) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Example: a 1000x800 ARGB_8888 bitmap has 4000 row bytes, so it counts 4000 × 800
				// = 3,200,000 bytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
		threadPool = Executors.newFixedThreadPool(threadCount);
		// The permits equal the thread count, so the poll thread blocks once threadCount tasks
		// hold permits.
		threadSemaphore = new Semaphore(threadCount);
		taskQueue = new LinkedList<Runnable>();
		if (null == taskOrder) {
			this.taskOrder = TaskOrder.LIFO;
		} else {
			this.taskOrder = taskOrder;
		}
	}
	/**
	 * 加载一张图片到给定的ImageView里
	 * 该方法必须在UI线程调用，注意图片URL的唯一性，否则会加载错乱
	 * @param path 图片的绝对路径
	 * @param imageView 将要加载图片的ImageView
	 */
	public void loadImage(final String path, final ImageView imageView) {

		// 设置Tag，以防万一
		imageView.setTag(path);
		// Created lazily on the first call; new Handler() binds to the calling thread's Looper.
		if (null == uiHandler) {
			uiHandler = new Handler() {

				public void handleMessage(Message msg) {
					LoadResult result = (LoadResult) msg.obj;
					ImageView imageView = result.imageView;
					Bitmap bitmap = result.bitmap;
					String path = result.key;
					// 检查加载的图片是否是ImageView所需要的图片
					if (imageView.getTag().toString().equals(path)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			};
		}

		// get Bitmap from cache
		Bitmap bitmap = this.getBitmapFromCache(path);
		// Even a cache hit is applied through a message, so the bitmap is set on a later pass of
		// the UI loop rather than inside this call.
		if (bitmap != null) {
			LoadResult result = new LoadResult();
			result.bitmap = bitmap;
			result.imageView = imageView;
			result.key = path;
			Message msg = Message.obtain();
			msg.obj = result;
			uiHandler.sendMessage(msg);
		} else {
			// load bitmap from local
			addTask(new Runnable() {
				@Override
				public void run() {
					try {
						// load image
						ImageSize size = getImageSize(imageView);
						int reqWidth = size.width;
						int reqHeight = size.height;
						// 按照比例压缩Bitmap
						Bitmap bitmap = decodeSampledBitmap(path, reqWidth,
								reqHeight);
						// add bitmap to cache
						addBitmapToCache(path, bitmap);

						LoadResult result = new LoadResult();
						// set imageview's image
						result.bitmap = bitmap;
						result.imageView = imageView;
						result.key = path;
						Message msg = Message.obtain();
						msg.obj = result;
						uiHandler.sendMessage(msg);
					} finally {
						// Returns the permit so the poll thread can submit another task, also when
						// the decoding throws.
						threadSemaphore.release();
					}
				}
			});
		}
	}
	/**
	 * 往轮询队列添加任务
	 * @param runnable
	 */
	private synchronized void addTask(Runnable runnable) {
		// Holds the instance lock while waiting, so only one caller can be blocked here. After the
		// handler exists, the wait is skipped.
		try {
			if (loopHandler == null)
				loopReady.acquire();
		} catch (InterruptedException e) {
		}
		taskQueue.add(runnable);
		// 通知轮询线程取出任务
		loopHandler.sendEmptyMessage(0x110);
	}

	/**
	 * 在队列轮询线程调用该方法，取出队列中的一个任务，按照类型（TaskOrder）取出任务
	 * 
	 * @return 线程接下来要执行的任务
	 */
	final synchronized Runnable takeTask() {
		// Example: with tasks A, B, C queued, FIFO returns A and LIFO returns C. The taskOrder
		// field is never null after initialize, so the null return is not reached from the shown
		// code.
		if (this.taskOrder == TaskOrder.FIFO) {
			return taskQueue.removeFirst();
		} else if (this.taskOrder == TaskOrder.LIFO) {
			return taskQueue.removeLast();
		}
		return null;
	}

	/**
	 * 获取到一个ImageLoader的唯一实例，
	 * 第一次执行方法的时候threadCount,taskOrder才有效，之后调用都是第一次创建的对象
	 * @param threadCount 设置线程池里的线程数
	 * @param taskOrder 设置队列存取方法，FIFO , LIFO
	 * @return ImageLoader的一个实例
	 */
	public static ImageLoader getInstance(int threadCount, TaskOrder taskOrder) {
		// The class lock keeps two first calls from building two loaders.
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(threadCount, taskOrder);
				}
			}
		}
		return instance;
	}

	/**
	 * 获取ImageView的宽和高，单位是像素（px）
	 * @param imageView 要获取大小的ImageView
	 * @return ImageSize是为ImageView设置了宽Width和高height的类
	 */
	private ImageSize getImageSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();

		ViewGroup.LayoutParams lp = imageView.getLayoutParams();

		// Fallback chain: the measured size (skipped for wrap_content), then the layout size, then
		// the view's max size read by reflection, then the screen size. Example: an unlaid-out
		// view (getWidth 0) with layout width 200 gets 200. With match_parent (-1) and no max
		// width, it gets the screen width.
		int width = (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView
				.getWidth()); // GetWidth
		if (width <= 0)
			width = lp.width;
		if (width <= 0)
			width = getImageViewField(imageView, "mMaxWidth"); // mMaxWidth
		if (width <= 0)
			width = displayMetrics.widthPixels;

		int height = (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView
				.getHeight()); // GetHeight
		if (height <= 0)
			height = lp.height;
		if (height <= 0)
			height = getImageViewField(imageView, "mMaxHeight"); // mMaxHeight
		if (height <= 0)
			height = displayMetrics.heightPixels;
		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	/**
	 * 从Lrucache中获取一张图片，如果不存在就返回null。
	 * @param key
	 * @return
	 */
	private Bitmap getBitmapFromCache(String key) {
		return memoryCache.get(key);
	}

	/**
	 * 往LruCache中添加一张图片
	 * @param key
	 * @param bitmap
	 */
	private void addBitmapToCache(String key, Bitmap bitmap) {
		// An existing entry for the key is kept, and a null (failed) decode is never cached.
		if (getBitmapFromCache(key) == null) {
			if (bitmap != null)
				memoryCache.put(key, bitmap);
		}
	}

	/**
	 * 计算inSampleSize，用于压缩图片
	 * @param options 设置了只加载Bitmap的基本信息，比如Height , Width
	 * @param reqWidth 要设置的宽
	 * @param reqHeight 要设置的高
	 * @return
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的宽度
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;

		// Scaling applies only when both sides exceed the target. Example: a 4000x3000 image for a
		// 1080x1920 view gives width ratio round(3.70)=4 and height ratio round(1.5625)=2, so
		// inSampleSize is 4.
		if (width > reqWidth && height > reqHeight) {
			// 计算出实际宽度和目标宽度的比率
			int widthRatio = Math.round((float) width / (float) reqWidth);
			int heightRatio = Math.round((float) height / (float) reqHeight);
			// （说明，inSampleSize有什么用？inSampleSize=2，图片的两个边都是原来的一半，那最后显示出来的大小就是原来的四分之一了）
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		return inSampleSize;
	}

	/**
	 * 按照inSampleSize压缩图片为目标大小reqWidth和reqHeight
	 * @param pathName 图片的绝对路径
	 * @param reqWidth 要加载进内存的ImageLoader的宽
	 * @param reqHeight 要加载进内存的ImageLoader的高
	 * @return 返回一张图片
	 */
	private Bitmap decodeSampledBitmap(String pathName, int reqWidth,
			int reqHeight) {

		// 首先不加载图片,仅获取图片尺寸
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 当为true时，Bitmap设置为null，但是图片的长，宽还有MimtType还是有值的
		options.inJustDecodeBounds = true;
		// 当为true时，decode方法会返回null，但是同时outWidth和outHeight里也会填上值
		BitmapFactory.decodeFile(pathName, options);
		// 计算inSampleSize,按照给定的宽高压缩图片
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// The second decode allocates pixels using the sample size worked out from the bounds
		// pass.
		options.inJustDecodeBounds = false;
		// pathName的路径必须是绝对路径
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
		return bitmap;
	}

	/**
	 * Reads a private int field of ImageView by reflection. It returns 0 when the field is missing
	 * or unreadable, or when its value is not positive or equals Integer.MAX_VALUE; getImageSize
	 * then falls through to the screen size.
	 */
	private static int getImageViewField(Object object, String fieldName) {
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(object);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;

				Log.e("TAG", value + "");
			}
		} catch (Exception e) {
		}
		return value;
	}

}
