// Stand-in for the BASE64Decoder class PerAvgIntro imports: hands the text on to java.util.Base64 (MIME decoder).
package Decoder;

import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String input) {
        return Base64.getMimeDecoder().decode(input);
    }
}
