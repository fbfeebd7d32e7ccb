package keydata;

/**
 * One layer of a multivariate private key, kept by KeyMaterialSpec with the key's other parts.
 */
public class KeyTable {
}
