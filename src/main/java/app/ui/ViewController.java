/*
 * Links Swing views into a tree of controllers that pass events and button actions between each
 * other. Passing a parent to the constructor appends the new controller to that parent's children,
 * giving both the downward and upward links. An event reaches the observers a controller
 * registered for its exact class, is marked, pushed to every child and, when distribution is on,
 * sent to the parent if the parent has not seen it, so it spreads through the tree once. Button
 * commands map to handlers wrapped by overridable hooks, and a command with no handler here is
 * passed to the parent.
 */
package app.ui;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

public class ViewController<V extends Container> implements Controller<V> {

	public static Logger logger = Logger.getLogger(ViewController.class.getName());
	
	/**
	 * Leaves view and parent null; such a controller is a root and is in no children list.
	 */
	public ViewController() {
        
    }
    
	public V view;
    /**
     * Null for a root; used both to forward events upward and to hand over unhandled actions.
     */
    public Controller parent;

    /**
     * Direct children, filled by child constructors through getChildren and emptied by dispose.
     */
    public List<Controller> children = new ArrayList<Controller>();
    
    public ViewController(V v) {
        view = v;
    }
    
    public ViewController(Controller parentController) {
        this(null, parentController);
    }

    /**
     * A null parent makes this a root; otherwise this is appended to the parent's children, so the
     * parent's dispatch and dispose reach it.
     */
    public ViewController(V v, Controller parentController) {
        this.view = v;
        if(parentController!=null) {
            this.parent = parentController;
            parent.getChildren().add(this);
        }
    }
    
    @Override
	public List<Controller> getChildren() {
        return children;
    }
    
    @Override
	public void dispatch(Event e){
    	// Distribution on: the event goes down through this subtree and up to the ancestors,
    	// reaching each controller once.
    	dispatchEvent(e, true);
    }

    @Override
	public void dispatchLocally(Event e){
    	// Distribution off: only this controller and its descendants see the event, since the flag
    	// is passed down and blocks the upward step.
    	dispatchEvent(e, false);
    }

    /**
     * Example with root R and children A and B: A.dispatch(e) notifies and marks A, visits A's
     * children, then goes up to R; R notifies and marks itself and calls A, which is skipped as
     * marked and does not go back up since R is marked, then B; R has no parent, so each of R, A
     * and B is handled exactly once.
     */
    @Override
	public void dispatchEvent(Event e, boolean distrubute){
    	if(!e.check(this)){
    		
    		logger.finest(decrypt(241, 273, 7812));
    		// Observers are found by the event's exact runtime class, so ones registered for a
    		// superclass are not called.
    		if(listeners.get(e.getClass())!=null){
    			logger.finest(decrypt(273, 312, 8811) + listeners.get(e.getClass()));
    			// Iterates the live list, so an observer must not add a listener for this same
    			// event class while it is being notified.
    			for(EventObserver eo: listeners.get(e.getClass())){
    				logger.fine(decrypt(312, 330, 3177) + e.getClass().getName() + decrypt(330, 346, 825) + eo.getClass().getName());
    				eo.observe(e);
    			}
    		}
    		// Marking happens after the observers but before the children, so a child that
    		// forwards back upward finds this controller already marked.
    		e.mark(this);

    		logger.fine(decrypt(226, 241, 975) + e.getClass().getName() + decrypt(346, 379, 5521));
            
    		for(Controller c:children) {
                c.dispatchEvent(e, distrubute);
            }
        } else {
    		logger.finest(decrypt(379, 416, 8376));
        }
        
        // forward upwards unless the parent has already seen the event
        if(getParent()!=null && !e.check(getParent()) && distrubute) {
    		logger.fine(decrypt(226, 241, 975) + e.getClass().getName() + decrypt(416, 447, 6906));
            getParent().dispatchEvent(e, distrubute);
        } else {
    		logger.finest(decrypt(447, 493, 2906));
        }
    }
    
    /**
     * Disposes the controller subtree first, then the window; the view must be a JFrame or the
     * cast throws ClassCastException.
     */
    public void windowClosing(WindowEvent e) {
        dispose();
        ((JFrame)getView()).dispose();
    }

    public void windowOpened(WindowEvent e) {
        
    }

    public void windowClosed(WindowEvent e) {
        
    }

    public void windowIconified(WindowEvent e) {
        
    }

    public void windowDeiconified(WindowEvent e) {
        
    }

    public void windowActivated(WindowEvent e) {
        
    }

    public void windowDeactivated(WindowEvent e) {
        
    }          

    @Override
	public Controller getParent() {
        return parent;
    }

   @Override
public void dispose() {
        logger.fine(decrypt(493, 513, 13381));
        // Depth first: each child disposes its own children before it is removed through the
        // iterator, which avoids a ConcurrentModificationException; this controller stays in its
        // parent's list and keeps its listeners and actions.
        for(Iterator<Controller> it = children.iterator(); it.hasNext();) {
            it.next().dispose();
            it.remove();
        }
        
        
    }

    @Override
	public V getView() {
        return view;
    }
    
    /**
     * One handler per action command; registering a second handler for the same command replaces
     * the first.
     */
    public Map<String, ActionHandler> actions = new HashMap<String,ActionHandler>();

    @Override
	public void registerAction(AbstractButton button, ActionHandler h) {
        button.removeActionListener(this);
        button.addActionListener(this); 
        actions.put(button.getActionCommand(), h);
    }

    @Override
	public void registerNamedAction(AbstractButton button, String action, ActionHandler h) {
        // The command is set before registerAction reads it, so the handler is stored under the
        // given name.
        button.setActionCommand(action);
        registerAction(button, h);
    }

    /**
     * Buttons keep this controller as listener; an unmapped command is then passed to the parent.
     */
    public void unregisterAction(String action) {
        actions.remove(action);
    }
    
    /**
     * Hook order is beforeAction, handle, afterAction, then onActionFinally; any exception from
     * the first three runs onActionError, then onActionFinally, and is rethrown, with checked
     * exceptions wrapped in RuntimeException.
     */
    @Override
	public void actionPerformed(ActionEvent e){
        try {
            // A non-button source throws ClassCastException, which the outer catch turns into
            // IllegalArgumentException; a ClassCastException thrown by a handler or by a parent's
            // actionPerformed is converted the same way.
            AbstractButton button = (AbstractButton)e.getSource();
            String action = button.getActionCommand();
            
            ActionHandler h = actions.get(action);
            
            if(h!=null) {
        		logger.fine(decrypt(0, 18, 8561)+action+decrypt(18, 32, 3346)+h.getClass());
                
                try {
                    beforeAction();

            		logger.fine(decrypt(32, 67, 482));
                    h.handle(this, e);
                    
                    afterAction();
                } catch(RuntimeException ex) {
                    onActionError();
                    throw ex;
                } catch(Exception ex) {
                    onActionError();
                    //wrapp checked exception
                    throw new RuntimeException(ex);
                } finally {
                    onActionFinally();
                }
            }
            else {
                // Reaching a root with no handler means no controller on this path registered the
                // command, and that is an error.
                if(getParent()==null)
                    throw new RuntimeException(decrypt(105, 147, 423) + action );
                else {
            		logger.fine(decrypt(67, 105, 9126));
                    // The parent looks the same command up in its own map; this controller's hooks
                    // do not run for a forwarded action.
                    parent.actionPerformed(e);
                }
            }
            
        } catch(ClassCastException ex) {
            throw new IllegalArgumentException(decrypt(147, 187, 6706) + e );
        }
    }

    /**
     * The four hooks do nothing here and exist for subclasses; they run only for actions handled
     * by this controller.
     */
    @Override
	public void beforeAction() {
        
    }

    @Override
	public void afterAction() {
        
    }

    @Override
	public void onActionFinally() {
        
    }

    @Override
	public void onActionError() {
        
    }

    /**
     * Observers per event class, in registration order.
     */
    public Map<Class,List<EventObserver>> listeners = new HashMap<Class,List<EventObserver>>();
    
	@Override
    public void addListener(Class c, EventObserver eo){
		logger.fine(decrypt(187, 209, 8255) + eo + decrypt(209, 226, 5168) + c.getName()); 
		// Duplicates are kept, so an observer added twice for one class is notified twice per
		// event; the put stores a new list and merely re-stores an existing one.
		List<EventObserver> l = listeners.get(c);
		if(l==null)
			l = new ArrayList<EventObserver>();
		l.add(eo);
		listeners.put(c,l);
	}

	/**
	 * Text source for this class's decrypt, sliced by begin and end index with a key per call.
	 */
	private static short [] encrypted = {8505
	, 8464
	, 8479
	, 8469
	, 8477
	, 8472
	, 8479
	, 8470
	, 8529
	, 8466
	, 8478
	, 8476
	, 8476
	, 8464
	, 8479
	, 8469
	, 8523
	, 8529
	, 3378
	, 3429
	, 3451
	, 3430
	, 3450
	, 3378
	, 3443
	, 3441
	, 3430
	, 3451
	, 3453
	, 3452
	, 3368
	, 3378
	, 422
	, 395
	, 401
	, 402
	, 387
	, 406
	, 385
	, 394
	, 395
	, 396
	, 389
	, 450
	, 406
	, 397
	, 450
	, 387
	, 385
	, 406
	, 395
	, 397
	, 396
	, 450
	, 388
	, 397
	, 400
	, 450
	, 391
	, 410
	, 391
	, 385
	, 407
	, 406
	, 395
	, 397
	, 396
	, 9206
	, 9159
	, 9173
	, 9173
	, 9167
	, 9160
	, 9153
	, 9094
	, 9159
	, 9157
	, 9170
	, 9167
	, 9161
	, 9160
	, 9094
	, 9161
	, 9160
	, 9094
	, 9170
	, 9161
	, 9094
	, 9174
	, 9159
	, 9172
	, 9155
	, 9160
	, 9170
	, 9094
	, 9157
	, 9161
	, 9160
	, 9170
	, 9172
	, 9161
	, 9162
	, 9162
	, 9155
	, 9172
	, 489
	, 456
	, 453
	, 456
	, 451
	, 478
	, 391
	, 462
	, 468
	, 391
	, 469
	, 450
	, 468
	, 471
	, 456
	, 457
	, 468
	, 462
	, 453
	, 459
	, 450
	, 391
	, 449
	, 456
	, 469
	, 391
	, 454
	, 452
	, 467
	, 462
	, 456
	, 457
	, 391
	, 452
	, 456
	, 458
	, 458
	, 454
	, 457
	, 451
	, 413
	, 391
	, 6771
	, 6737
	, 6726
	, 6747
	, 6749
	, 6748
	, 6674
	, 6721
	, 6749
	, 6727
	, 6720
	, 6737
	, 6743
	, 6674
	, 6747
	, 6721
	, 6674
	, 6748
	, 6749
	, 6726
	, 6674
	, 6739
	, 6748
	, 6674
	, 6771
	, 6736
	, 6721
	, 6726
	, 6720
	, 6739
	, 6737
	, 6726
	, 6736
	, 6727
	, 6726
	, 6726
	, 6749
	, 6748
	, 6664
	, 6674
	, 8301
	, 8282
	, 8280
	, 8278
	, 8268
	, 8267
	, 8282
	, 8269
	, 8278
	, 8273
	, 8280
	, 8223
	, 8275
	, 8278
	, 8268
	, 8267
	, 8282
	, 8273
	, 8282
	, 8269
	, 8197
	, 8223
	, 5136
	, 5206
	, 5215
	, 5186
	, 5136
	, 5205
	, 5190
	, 5205
	, 5214
	, 5188
	, 5136
	, 5188
	, 5193
	, 5184
	, 5205
	, 5130
	, 5136
	, 927
	, 942
	, 956
	, 956
	, 934
	, 929
	, 936
	, 1007
	, 938
	, 953
	, 938
	, 929
	, 955
	, 1013
	, 1007
	, 7873
	, 7922
	, 7905
	, 7914
	, 7920
	, 7844
	, 7916
	, 7909
	, 7927
	, 7844
	, 7914
	, 7915
	, 7920
	, 7844
	, 7910
	, 7905
	, 7905
	, 7914
	, 7844
	, 7906
	, 7917
	, 7926
	, 7905
	, 7904
	, 7844
	, 7909
	, 7912
	, 7926
	, 7905
	, 7909
	, 7904
	, 7933
	, 8739
	, 8714
	, 8733
	, 8718
	, 8779
	, 8711
	, 8706
	, 8728
	, 8735
	, 8718
	, 8709
	, 8718
	, 8729
	, 8728
	, 8779
	, 8717
	, 8708
	, 8729
	, 8779
	, 8735
	, 8707
	, 8706
	, 8728
	, 8779
	, 8735
	, 8722
	, 8731
	, 8718
	, 8779
	, 8708
	, 8717
	, 8779
	, 8718
	, 8733
	, 8718
	, 8709
	, 8735
	, 8785
	, 8779
	, 3129
	, 3099
	, 3078
	, 3082
	, 3084
	, 3098
	, 3098
	, 3072
	, 3079
	, 3086
	, 3145
	, 3084
	, 3103
	, 3084
	, 3079
	, 3101
	, 3155
	, 3145
	, 793
	, 846
	, 848
	, 845
	, 849
	, 793
	, 853
	, 848
	, 842
	, 845
	, 860
	, 855
	, 860
	, 843
	, 771
	, 793
	, 5553
	, 5589
	, 5598
	, 5574
	, 5599
	, 5553
	, 5624
	, 5631
	, 5553
	, 5605
	, 5625
	, 5620
	, 5553
	, 5618
	, 5630
	, 5631
	, 5605
	, 5603
	, 5630
	, 5629
	, 5629
	, 5620
	, 5603
	, 5553
	, 5625
	, 5624
	, 5620
	, 5603
	, 5616
	, 5603
	, 5618
	, 5625
	, 5608
	, 8445
	, 8398
	, 8413
	, 8406
	, 8396
	, 8344
	, 8409
	, 8404
	, 8394
	, 8413
	, 8409
	, 8412
	, 8385
	, 8344
	, 8414
	, 8401
	, 8394
	, 8413
	, 8412
	, 8344
	, 8400
	, 8413
	, 8394
	, 8413
	, 8340
	, 8344
	, 8401
	, 8415
	, 8406
	, 8407
	, 8394
	, 8401
	, 8406
	, 8415
	, 8342
	, 8342
	, 8342
	, 6874
	, 6831
	, 6826
	, 6874
	, 6803
	, 6804
	, 6874
	, 6798
	, 6802
	, 6815
	, 6874
	, 6809
	, 6805
	, 6804
	, 6798
	, 6792
	, 6805
	, 6806
	, 6806
	, 6815
	, 6792
	, 6874
	, 6802
	, 6803
	, 6815
	, 6792
	, 6811
	, 6792
	, 6809
	, 6802
	, 6787
	, 2847
	, 2860
	, 2879
	, 2868
	, 2862
	, 2938
	, 2878
	, 2869
	, 2879
	, 2857
	, 2938
	, 2868
	, 2869
	, 2862
	, 2938
	, 2858
	, 2856
	, 2869
	, 2858
	, 2875
	, 2877
	, 2875
	, 2862
	, 2879
	, 2938
	, 2863
	, 2858
	, 2938
	, 2862
	, 2866
	, 2879
	, 2938
	, 2862
	, 2856
	, 2879
	, 2879
	, 2938
	, 2876
	, 2856
	, 2869
	, 2871
	, 2938
	, 2866
	, 2879
	, 2856
	, 2879
	, 13313
	, 13356
	, 13366
	, 13365
	, 13354
	, 13366
	, 13356
	, 13355
	, 13346
	, 13413
	, 13350
	, 13354
	, 13355
	, 13361
	, 13367
	, 13354
	, 13353
	, 13353
	, 13344
	, 13367};
	
	/**
	 * endIndex-beginIndex chars, each table entry XORed with key.
	 */
	private static String decrypt(int beginIndex, int endIndex, int key) {
		char [] decr = new char[endIndex-beginIndex];
		for(int i=0;i<(endIndex-beginIndex);i++)
			decr[i] = (char)(encrypted[beginIndex+i] ^ key);
		return new String(decr);
	}
	
}
