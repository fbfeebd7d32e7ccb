package codec.hex;

public class HexCodecHolder {

    /**
     * Created once when the class loads and shared by every user of this holder.
     */
    public static final ByteEncoder hexEncoder = new org.bouncycastle.util.encoders.a_2();
}
