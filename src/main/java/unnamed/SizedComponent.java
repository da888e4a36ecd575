/*
 * Abstract Component whose sized constructor uses the offset-zeroing three-argument form.
 */
package unnamed;

public abstract class SizedComponent extends Component {

    public SizedComponent() {
        
    }  

    public SizedComponent(int width, int height) {
        super(width, height, (byte)0);
    }    


}
