package galrovex.jiushiqing.web;

/**
 * The same page screen as Web, started for the partnership page.
 */
public class Web1 extends Web{
}
