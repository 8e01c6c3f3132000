/**
 * Wraps a MediaClip player. load makes a new MediaClip for each resource, sets its MIME type from the
 * resource's format code and hands it the data. mimeTypeFor maps format codes to MIME strings, for
 * example 1 to audio/midi and 8 to audio/mpeg; codes 2, 9, 11, 12 and anything outside 0..12 give
 * "Undefined".
 */
public final class MediaPlayerHolder {
   public MediaClip clip = new MediaClip();

   public static MediaPlayerHolder cast(Object x) {
      return (MediaPlayerHolder)x;
   }

   private static String mimeTypeFor(int format) {
      String mime;
      switch(format) {
      case 0:
         mime = "audio/x-wav";
         break;
      case 1:
         mime = "audio/midi";
         break;
      case 2:
         mime = "Undefined";
         break;
      case 3:
         mime = "audio/vnd.qcelp";
         break;
      case 4:
         mime = "audio/aac";
         break;
      case 5:
         mime = "audio/x-tone-seq";
         break;
      case 6:
         mime = "application/x-smaf";
         break;
      case 7:
         mime = "text/x-imelody";
         break;
      case 8:
         mime = "audio/mpeg";
         break;
      case 9:
         mime = "Undefined";
         break;
      case 10:
         mime = "audio/amr";
         break;
      case 11:
         mime = "Undefined";
         break;
      case 12:
         mime = "Undefined";
         break;
      default:
         mime = "Undefined";
      }

      return mime;
   }

   public final void load(DataReader reader) {
      String mime = mimeTypeFor(reader.readByte());
      // Each load replaces the clip object instead of reusing the previous one.
      this.clip = new MediaClip();
      this.clip.mimeType = mime;
      this.clip.load(reader);
   }
}
