/*
 * Holds a titled group of files together with the id of their parent.
 */
package app.resource;

import com.wellenix.xpan.bean.XFile;

import java.util.ArrayList;
import java.util.List;

public class FileGroup {
    public String title;
    public String parentId;
    public List<XFile> files = new ArrayList<>();
}
