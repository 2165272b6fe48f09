/*
 * Stand-in for the app's server (not the real one): the two upload handlers.
 */
package com.cyvadex.stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * acceptimg.ashx (PostFileAsyncTask) and UploadFile.ashx (XigangPostFileAsyncTask) take the
 * multipart parts file1..fileN (plus an optional text part "flag") and reply succ true with msg =
 * the stored paths, "/UploadFiles/yyyyMMdd/N.ext", comma-separated in part order; each keeps its
 * file's extension, since SendVideoActivity tells the video from its thumbnail by ".mp4".
 * StubServer serves the files back on GET of those paths.
 */
final class UploadMethods {

	private static final AtomicInteger COUNT = new AtomicInteger();

	private UploadMethods() {
	}

	static void register(Router r, Path dir) {
		Router.Method upload = req -> store(req, dir);
		r.add("acceptimg.ashx", upload);
		r.add("UploadFile.ashx", upload);
	}

	private static Object store(Request req, Path dir) throws Exception {
		if (req.files().isEmpty()) return Reply.fail("没有上传文件");
		StringBuilder paths = new StringBuilder();
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		for (Request.Part part : req.files()) {
			String path = "/UploadFiles/" + day + "/" + COUNT.incrementAndGet() + extension(part);
			Path file = dir.resolve(path.substring(1));
			Files.createDirectories(file.getParent());
			Files.write(file, part.data);
			if (paths.length() > 0) paths.append(',');
			paths.append(path);
		}
		return Reply.ok(paths.toString());
	}

	private static String extension(Request.Part part) {
		String name = part.filename == null ? "" : part.filename;
		int dot = name.lastIndexOf('.');
		if (dot >= 0 && dot > name.lastIndexOf('/') && name.length() - dot <= 6) {
			return name.substring(dot).toLowerCase();
		}
		String type = part.contentType == null ? "" : part.contentType.toLowerCase();
		if (type.contains("png")) return ".png";
		if (type.contains("jpeg") || type.contains("jpg")) return ".jpg";
		if (type.contains("mp4")) return ".mp4";
		if (type.contains("mpeg") || type.contains("mp3")) return ".mp3";
		return "";
	}
}
