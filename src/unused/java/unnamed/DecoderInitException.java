/*
 * Exception for a failed decoder initialisation. Besides the message and cause, it carries the
 * codec name, optional decoder info and a diagnostic string. The second constructor derives the
 * message, codec name and diagnostic string from a media format and an integer error code.
 */
package unnamed;

public final class DecoderInitException extends Exception {
   public final String codecName;
   public final CodecInfo decoderInfo;
   public final String diagnosticInfo;

   public DecoderInitException(String message, Throwable cause, String codecName, CodecInfo decoderInfo, String diagnosticInfo) {
      super( message, cause );
      this.codecName = codecName;
      this.decoderInfo = decoderInfo;
      this.diagnosticInfo = diagnosticInfo;
   }

   public DecoderInitException(MediaFormat2 format, DecoderException cause, int errorCode) {
      // The codec name is taken from the format's MIME type, and the decoder info is left null.
      this( decoderInitMessage( format, errorCode ), cause, format.mimeType, null, decoderDiagnosticInfo( errorCode ) );
   }

   private static String decoderDiagnosticInfo(int errorCode) {
      // The sign is dropped, so codes -5 and 5 give the same diagnostic text. The digit count only
      // sizes the builder.
      int abs = Math.abs( errorCode );
      int length = String.valueOf( abs ).length();
      return StringUtil2.build( abs, "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_neg_", new StringBuilder( length + 60 ) );
   }

   private static String decoderInitMessage(MediaFormat2 format, int errorCode) {
      String formatText = format.toString();
      // Capacity is the digit count plus 25 plus the format text length. For example, code -1 and
      // a 30-character format give 2 + 25 + 30 = 57.
      StringBuilder builder = new StringBuilder(String.valueOf( errorCode ).length() + 25 + formatText.length());
      builder.append("Decoder init failed: [");
      builder.append(errorCode);
      builder.append("], ");
      builder.append(formatText);
      return builder.toString();
   }
}
