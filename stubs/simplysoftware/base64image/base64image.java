// Stand-in for the simplysoftware base64image library: the callers only create it.
package simplysoftware.base64image;

public class base64image {
}
