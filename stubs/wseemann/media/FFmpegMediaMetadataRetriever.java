/*
 * Replacement for FFmpegMediaMetadataRetriever, whose native ffmpeg libraries load only on
 * Android: it reads the song's ID3v2 tag through mp3agic. A missing tag or field gives null.
 */
package wseemann.media;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v2TagFactory;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FFmpegMediaMetadataRetriever {
	private ID3v2 tag;

	/** Reads the tag at offset; the descriptor stays open for its owner */
	public void setDataSource(FileDescriptor fd, long offset, long length) {
		tag = null;
		try {
			FileChannel channel = new FileInputStream(fd).getChannel();
			ByteBuffer header = ByteBuffer.allocate(10);
			channel.read(header, offset);
			byte[] h = header.array();
			if (h[0] != 'I' || h[1] != 'D' || h[2] != '3') {
				return;
			}
			// the tag size is stored as four 7-bit bytes, without the 10-byte header
			int size = 10 + ((h[6] & 0x7f) << 21 | (h[7] & 0x7f) << 14 | (h[8] & 0x7f) << 7 | (h[9] & 0x7f));
			ByteBuffer bytes = ByteBuffer.allocate((int) Math.min(size, length));
			channel.read(bytes, offset);
			tag = ID3v2TagFactory.createTag(bytes.array());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String extractMetadata(String key) {
		if (tag == null) {
			return null;
		}
		switch (key) {
		case "title":
			return tag.getTitle();
		case "artist":
			return tag.getArtist();
		case "date":
			return tag.getYear();
		default:
			return null;
		}
	}
}
