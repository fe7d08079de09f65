/*
 * Checked exception that carries only a message string.
 */
package cn.calsavia.easyfm.error;

public class BitterDownloadException extends Exception {

	private static final long serialVersionUID = 1L;

	public BitterDownloadException(String msg) {
        super(msg);
    }

}
