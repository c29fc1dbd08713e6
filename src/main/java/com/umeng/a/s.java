/*
 * Stores byte arrays as timestamped files in a directory under the app's files dir, and replays
 * them through a t visitor. a(byte[]) writes one file, then trims the "um" files to the newest
 * maxCacheFiles by name order. a(t) calls t.a once, t.b for each "um" file, and t.c at the end. A
 * file is deleted when b returns true or throws. a() reports whether the directory holds any file
 * at all, not only "um" files.
 */
package com.umeng.a;

import a.a.fh;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Locale;

/**
 * Keeps cache files in a directory under the app's files dir. It writes new byte arrays as files,
 * keeps only the newest maxCacheFiles "um" files and hands them to a t for processing.
 */
public class s {
    
    private File cacheDir;
    private final int maxCacheFiles = 10;

    
    
    public s(Context context) {
        // The default directory name is ".um".
        this(context, ".um");
    }
    
    public s(Context context, String dirName) {
        cacheDir = new File(context.getFilesDir(),dirName);
        if (!cacheDir.exists()||!cacheDir.isDirectory()){
            // mkdir creates only the last path part, inside getFilesDir().
            cacheDir.mkdir();
        }
    }
    
    
    
    public boolean a(){
        // listFiles returns null when the directory is missing or cannot be read, so this gives
        // false.
        File[] files = cacheDir.listFiles();
        if(files!=null&&files.length>0){
            return true;
        }else{
            return false;
        }
    }
    
    public void a(t visitor){
        
        File[] files = cacheDir.listFiles(umFileFilter);
        // With no matching files, the visitor is not called at all, not even a or c.
        if(files==null||files.length<=0){
            return;
        }else{
            visitor.a(cacheDir);
            for (int i = 0, length = files.length; i < length; i++) {
                try{
                	// Files for which b returns false are kept for the next pass.
                	if(visitor.b(files[i])){
                    	files[i].delete();
                	}
            	} catch (Throwable t) {
            	    files[i].delete();	
        	    }
            }
            visitor.c(cacheDir);
        }
    }
    
    public void a(byte[] traceBytes){
        if (traceBytes == null||traceBytes.length==0){
            return;
        }
        // The name comes from the current millisecond, so two writes in the same millisecond
        // produce the same file name.
        String cacheFileName= String.format(Locale.US, "um_cache_%d.env",System.currentTimeMillis());
        File cacheFile = new File(cacheDir, cacheFileName);
        try {
            // Write errors are swallowed, and trimming still runs.
            fh.a(cacheFile, traceBytes);
        } catch(Exception t) {
        }
        // 只保留最新的缓存文件，删除多余的旧文件
        File[] files = cacheDir.listFiles(umFileFilter);
        // With exactly maxCacheFiles files, num is 0 and nothing is deleted.
        if (files!=null&&files.length>=maxCacheFiles){
            Arrays.sort(files);
            // For example, with 12 files num is 2, so files[0] and files[1], the first two names
            // in sorted order, are deleted.
            for(int i=0,num=files.length-maxCacheFiles;i<num;i++){
                files[i].delete();
            }
        }
    }
    
    private FilenameFilter umFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // This prefix matches the "um_cache_" names written above.
            return name.startsWith("um");
        }
    };
}
