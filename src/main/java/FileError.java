/*
 * Page component with no logic, shown when a selected component is rejected.
 */
import next.wo.Component;

public class FileError extends Component {

}
