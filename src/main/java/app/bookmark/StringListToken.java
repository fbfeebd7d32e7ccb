/*
 * A Task2 specialized to List<String>, with no members of its own.
 */
package app.bookmark;

import java.util.List;

import app.task4.MainThreadTaskRunner;

public class StringListToken extends MainThreadTaskRunner.Task2<List<String>>{

}
