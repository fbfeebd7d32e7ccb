/*
 * Plain data holder for task URLs, titles, file name, MIME type.
 */
package app.model2;

import java.util.List;

public class TaskParams {
    public  int state = 0;
    public List<String> urls;
    public String fileName;
    public List<String> titles;
    public String mimeType;
}
