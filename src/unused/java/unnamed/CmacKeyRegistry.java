/*
 * Holds the parser and serializer objects for AES-CMAC keys and parameters. They are built once in
 * the static initializer, and both readers share one encoded type URL. Two methods convert between
 * the output prefix kind of a serialized key and the CMAC variant in each direction. They are
 * inverses over the four known values and throw GeneralSecurityException for anything else.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class CmacKeyRegistry {
   public static final KeyReader cmacKeyParser;
   public static final ParametersReader cmacParametersParser;
   public static final KeyWriter cmacKeySerializer;
   public static final ParametersWriter cmacParametersSerializer;

   static {
      // Encoded once, so the key reader and the parameter reader refer to the same type URL value.
      ByteSequence typeUrl = KeyTypeUrls.encode("type.googleapis.com/google.crypto.tink.AesCmacKey");
      cmacParametersSerializer = new ParametersWriter( CmacParameters.class, CmacSerializers.PARAMS_WRITER );
      cmacParametersParser = new ParametersReader( typeUrl, CmacParsers.PARAMS_READER );
      cmacKeySerializer = new KeyWriter( CmacKey.class, CmacSerializers.KEY_WRITER );
      cmacKeyParser = new KeyReader( typeUrl, CmacParsers.KEY_READER );
   }

   public static CmacVariant parseVariant(OutputPrefixKind kind) throws GeneralSecurityException {
      if (kind == OutputPrefixKind.STANDARD) {
         return CmacVariant.STANDARD;
      } else if (kind == OutputPrefixKind.COMPAT) {
         return CmacVariant.COMPAT;
      } else if (kind == OutputPrefixKind.ALTERNATE) {
         return CmacVariant.ALTERNATE;
      } else if (kind == OutputPrefixKind.RAW) {
         return CmacVariant.NO_PREFIX;
      } else {
         // Any other kind fails with its label. A null kind matches no branch and throws
         // NullPointerException when its label is read.
         throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(kind.label));
      }
   }

   public static OutputPrefixKind serializeVariant(CmacVariant variant) throws GeneralSecurityException {
      // STANDARD is tested first. A null variant falls through to the exception, whose text ends
      // in "null".
      if (variant != CmacVariant.STANDARD) {
         if (variant == CmacVariant.COMPAT) {
            return OutputPrefixKind.COMPAT;
         } else if (variant == CmacVariant.NO_PREFIX) {
            return OutputPrefixKind.RAW;
         } else if (variant == CmacVariant.ALTERNATE) {
            return OutputPrefixKind.ALTERNATE;
         } else {
            throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(variant)));
         }
      } else {
         return OutputPrefixKind.STANDARD;
      }
   }
}
