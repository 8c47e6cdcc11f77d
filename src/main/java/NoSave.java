/*
 * Page component with no logic, returned when saving component files is requested.
 */
import next.wo.Component;

public class NoSave extends Component {

}
