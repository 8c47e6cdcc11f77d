/*
 * Page component with no logic; its Main.wo resource locates the file root.
 */
import next.wo.Component;

public class Main extends Component {

}
