package unnamed;

/**
 * Ends the current line of the inline flow; on an empty line it adds a blank line.
 */
public final class LineBreak extends Component {
}
