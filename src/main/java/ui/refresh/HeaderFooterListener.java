/*
 * Combines the header and footer callbacks so one object can handle both.
 */
package ui.refresh;

public interface HeaderFooterListener extends FooterListener, HeaderListener {
}
