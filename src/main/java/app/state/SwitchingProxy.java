/*
 * Routes calls made on a dynamic proxy to one of several eagerly built implementation objects, and
 * switches which one receives them. The constructor builds one instance per class in impls, keyed
 * by that class, and starts with the target's instance as current. invoke, holding this handler's
 * monitor, answers two name-matched holder calls itself (read current, switch by class) and
 * forwards every other call to the same-signature public method of current. Each change of current
 * after construction calls the old object's deactivation hook and then the new one's activation
 * hook, each looked up by name and optional.
 */
package app.state;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class SwitchingProxy implements InvocationHandler {

	public static Logger logger = Logger.getLogger(SwitchingProxy.class.getName());
	
	/**
	 * One instance per implementation class, keyed by the exact Class object from impls; a class
	 * listed twice is built twice and the later instance replaces the earlier one.
	 */
	public final Map<Class, Object> instances = new ConcurrentHashMap<>();
	public final Class targetClass;
	/**
	 * Receives forwarded calls; after the constructor it is always one of the values in instances,
	 * since both switch paths only assign values taken from the map.
	 */
	public Object current;
	
	/**
	 * The same ctr types and args are used for every class in impls, so all of them need a
	 * matching public constructor; with ctr null each needs a public no-arg one. Any failure ends
	 * construction with a RuntimeException carrying the cause.
	 */
	public SwitchingProxy(List<Class<?>> impls, Class<?> target, Class [] ctr, Object[] args) {
		logger.fine(decrypt(0, 43, 161) + target);
		this.targetClass = target;
		for(Class<?> impl:impls) {
			try {
				Object o = ctr!=null ? impl.getConstructor(ctr).newInstance(args) : impl.newInstance();
				logger.fine(decrypt(43, 66, 8580) + o.getClass().getName());
				instances.put(impl, o);
			} catch (NoSuchMethodException e) {
				// A missing constructor gets its own message; every other failure, including an
				// exception thrown by the constructor itself, is handled by the next catch.
				throw new RuntimeException(decrypt(96, 102, 4254) + impl.getName() + decrypt(102, 130, 227) + e, e);
			} catch (Exception e) {
				throw new RuntimeException(decrypt(66, 72, 8007) + impl.getName() + decrypt(72, 96, 433) + e, e);
			}
		}
		
		// The target must be one of impls by exact class: an interface or a superclass of an
		// implementation fails here.
		if(!instances.containsKey(targetClass))
			throw new RuntimeException(decrypt(130, 167, 3835) + targetClass);

		current = instances.get(targetClass);

		// The first activation hook runs under the same monitor that invoke takes.
		synchronized(this) {
			activate(current);
		}
	}
	
	/**
	 * Looked up on current's runtime class on every call, so after a switch the new object's
	 * method is found; getMethod also finds inherited public methods, and a missing one raises
	 * ProxyException naming the class and method.
	 */
	private Method findTargetMethod(Method method) {
		Method m;
		try {
			m = current.getClass().getMethod(method.getName(), method.getParameterTypes());
		} catch (NoSuchMethodException e) {
			throw new ProxyException(decrypt(167, 174, 2281) + current.getClass().getName() +
					decrypt(174, 200, 6386) + method.getName() + decrypt(200, 201, 7862));
		}
		
		return m;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The whole call, including the forwarded method, runs holding this handler's monitor, so
		// switches and forwarded calls on one proxy never overlap, and a long-running
		// implementation method blocks every other caller.
		synchronized(this) {
			// the holder's own methods are answered by the proxy itself
			if(decrypt(435, 450, 19729).equals(method.getName())
					&& method.getParameterTypes().length==0)
				return current;
			
			// Switch branch: matched by name and a single Class argument; instanceof already rules
			// out null, and a call with any other argument falls through and is forwarded like a
			// normal method.
			if(decrypt(450, 460, 18330).equals(method.getName())
					&& method.getParameterTypes().length==1
					&& args.length==1
					&& args[0]!=null
					&& args[0] instanceof Class) {
				// Lookup is by the exact Class passed; an unregistered class raises ProxyException
				// before anything is deactivated, so current stays as it was.
				Object o = instances.get(args[0]);
				if(o==null) {
					throw new ProxyException(decrypt(494, 524, 22890) + args[0]);
				}
				
				logger.finer(decrypt(460, 494, 25324) + o.getClass().getName());
				
				// Order matters: the old object is deactivated before current changes, so if its
				// hook fails current is unchanged; if the new object's activation fails, current
				// has already moved.
				deactivate(current);
				current = o; 
				activate(current);
					
				// Returning null suits a void holder method.
				return null;
			}

			Method current_method = findTargetMethod(method);

			logger.fine(decrypt(524, 565, 19179) + current_method.toString());
			
			Object rv;
			try {
				// args is null for no-arg methods, which Method.invoke accepts.
				rv = current_method.invoke(current, args);
			} catch (InvocationTargetException e) {
				// Unwrapping means callers of the proxy see the implementation's own exception
				// rather than the reflection wrapper.
				throw e.getCause();
			}

			// a returned class with a known instance becomes the current one
			if(rv!=null && rv instanceof Class){
				// Example: a forwarded method returns B.class and B is in instances, so current is
				// deactivated, B's instance becomes current and is activated, and B.class is still
				// returned; an unknown class leaves current alone, and returning current's own
				// class deactivates and reactivates the same object.
				Class rc = (Class)rv;
				if(instances.containsKey(rc)){
					logger.fine(decrypt(565, 601, 17442) + rc.getName());
					deactivate(current);
					current = instances.get(rc);
					activate(current);					
				}
			}
			
			return rv;
		}
	}
	
	/**
	 * The hook is a public no-arg method looked up by name on the object's class; its absence is
	 * only logged, while a failure inside it, or any other reflection error, becomes
	 * ProxyException.
	 */
	private void deactivate(Object o) {
		logger.finer(decrypt(319, 360, 5696) + o.getClass().getName());
		try {
			o.getClass().getMethod(decrypt(360, 366, 811)).invoke(o);
		} catch (NoSuchMethodException e) {
			logger.finer(decrypt(404, 435, 5566) + o.getClass().getName());
		} catch (Exception e) {
			throw new ProxyException(decrypt(366, 373, 6388) + o.getClass().getName() + decrypt(373, 404, 2674) + e, e);
		}		
	}

	/**
	 * Same lookup as deactivate but for the activation hook; it runs on construction and after
	 * every switch.
	 */
	private void activate(Object o) {
		logger.fine(decrypt(201, 241, 6989) + o.getClass().getName());
		try {
			o.getClass().getMethod(decrypt(241, 248, 1435)).invoke(o);
		} catch (NoSuchMethodException e) {
			logger.finer(decrypt(287, 319, 9811) + o.getClass().getName());
		} catch (Exception e) {
			throw new ProxyException(decrypt(248, 255, 7055) + o.getClass().getName() + decrypt(255, 287, 7109) + e, e);
		}
	}
	
	/**
	 * Text source for decrypt; each call picks its slice with a begin and end index and supplies
	 * its own key.
	 */
	private static short [] encrypted = {226
	, 211
	, 196
	, 192
	, 213
	, 200
	, 207
	, 198
	, 129
	, 210
	, 213
	, 192
	, 213
	, 196
	, 129
	, 204
	, 192
	, 194
	, 201
	, 200
	, 207
	, 196
	, 129
	, 214
	, 200
	, 213
	, 201
	, 129
	, 200
	, 207
	, 200
	, 213
	, 200
	, 192
	, 205
	, 129
	, 210
	, 213
	, 192
	, 213
	, 196
	, 155
	, 129
	, 8645
	, 8672
	, 8672
	, 8685
	, 8682
	, 8675
	, 8612
	, 8695
	, 8688
	, 8677
	, 8688
	, 8673
	, 8612
	, 8685
	, 8682
	, 8695
	, 8688
	, 8677
	, 8682
	, 8679
	, 8673
	, 8638
	, 8612
	, 7956
	, 7987
	, 7974
	, 7987
	, 7970
	, 8039
	, 401
	, 466
	, 464
	, 479
	, 406
	, 453
	, 401
	, 467
	, 468
	, 401
	, 472
	, 479
	, 450
	, 453
	, 464
	, 479
	, 453
	, 472
	, 464
	, 453
	, 468
	, 469
	, 395
	, 401
	, 4301
	, 4330
	, 4351
	, 4330
	, 4347
	, 4286
	, 195
	, 139
	, 130
	, 144
	, 195
	, 151
	, 139
	, 134
	, 195
	, 148
	, 145
	, 140
	, 141
	, 132
	, 195
	, 128
	, 140
	, 141
	, 144
	, 151
	, 145
	, 150
	, 128
	, 151
	, 140
	, 145
	, 217
	, 195
	, 3762
	, 3733
	, 3730
	, 3727
	, 3730
	, 3738
	, 3735
	, 3803
	, 3720
	, 3727
	, 3738
	, 3727
	, 3742
	, 3803
	, 3733
	, 3732
	, 3727
	, 3803
	, 3730
	, 3733
	, 3803
	, 3735
	, 3730
	, 3720
	, 3727
	, 3803
	, 3732
	, 3741
	, 3803
	, 3720
	, 3727
	, 3738
	, 3727
	, 3742
	, 3720
	, 3777
	, 3803
	, 2234
	, 2205
	, 2184
	, 2205
	, 2188
	, 2249
	, 2254
	, 6357
	, 6354
	, 6294
	, 6301
	, 6295
	, 6273
	, 6300
	, 6357
	, 6278
	, 6354
	, 6273
	, 6279
	, 6274
	, 6274
	, 6301
	, 6272
	, 6278
	, 6354
	, 6273
	, 6299
	, 6293
	, 6300
	, 6291
	, 6302
	, 6354
	, 6357
	, 7825
	, 6937
	, 6975
	, 6964
	, 6948
	, 6947
	, 6954
	, 7021
	, 6969
	, 6946
	, 7021
	, 6948
	, 6947
	, 6971
	, 6946
	, 6950
	, 6952
	, 7021
	, 6952
	, 6947
	, 6969
	, 6975
	, 6964
	, 7021
	, 6944
	, 6952
	, 6969
	, 6949
	, 6946
	, 6953
	, 7021
	, 6946
	, 6955
	, 7021
	, 6974
	, 6969
	, 6956
	, 6969
	, 6952
	, 7031
	, 7021
	, 1524
	, 1525
	, 1502
	, 1525
	, 1519
	, 1513
	, 1506
	, 7132
	, 7163
	, 7150
	, 7163
	, 7146
	, 7087
	, 7080
	, 7138
	, 7141
	, 7072
	, 7083
	, 7089
	, 7095
	, 7100
	, 7141
	, 7080
	, 7072
	, 7089
	, 7085
	, 7082
	, 7073
	, 7141
	, 7089
	, 7085
	, 7095
	, 7072
	, 7090
	, 7141
	, 7072
	, 7101
	, 7078
	, 7072
	, 7093
	, 7089
	, 7084
	, 7082
	, 7083
	, 7167
	, 7141
	, 9757
	, 9788
	, 9843
	, 9782
	, 9789
	, 9767
	, 9761
	, 9770
	, 9843
	, 9790
	, 9782
	, 9767
	, 9787
	, 9788
	, 9783
	, 9843
	, 9781
	, 9788
	, 9766
	, 9789
	, 9783
	, 9843
	, 9788
	, 9789
	, 9843
	, 9760
	, 9767
	, 9778
	, 9767
	, 9782
	, 9833
	, 9843
	, 5652
	, 5682
	, 5689
	, 5673
	, 5678
	, 5671
	, 5728
	, 5684
	, 5679
	, 5728
	, 5673
	, 5678
	, 5686
	, 5679
	, 5675
	, 5673
	, 5678
	, 5671
	, 5728
	, 5669
	, 5688
	, 5673
	, 5684
	, 5728
	, 5677
	, 5669
	, 5684
	, 5672
	, 5679
	, 5668
	, 5728
	, 5679
	, 5670
	, 5728
	, 5683
	, 5684
	, 5665
	, 5684
	, 5669
	, 5754
	, 5728
	, 836
	, 837
	, 878
	, 851
	, 834
	, 863
	, 6311
	, 6272
	, 6293
	, 6272
	, 6289
	, 6356
	, 6355
	, 2645
	, 2642
	, 2583
	, 2570
	, 2587
	, 2566
	, 2642
	, 2591
	, 2583
	, 2566
	, 2586
	, 2589
	, 2582
	, 2642
	, 2566
	, 2586
	, 2560
	, 2583
	, 2565
	, 2642
	, 2583
	, 2570
	, 2577
	, 2583
	, 2562
	, 2566
	, 2587
	, 2589
	, 2588
	, 2632
	, 2642
	, 5616
	, 5585
	, 5534
	, 5595
	, 5574
	, 5591
	, 5578
	, 5534
	, 5587
	, 5595
	, 5578
	, 5590
	, 5585
	, 5594
	, 5534
	, 5592
	, 5585
	, 5579
	, 5584
	, 5594
	, 5534
	, 5585
	, 5584
	, 5534
	, 5581
	, 5578
	, 5599
	, 5578
	, 5595
	, 5508
	, 5534
	, 19830
	, 19828
	, 19813
	, 19794
	, 19812
	, 19811
	, 19811
	, 19828
	, 19839
	, 19813
	, 19778
	, 19813
	, 19824
	, 19813
	, 19828
	, 18428
	, 18421
	, 18408
	, 18425
	, 18431
	, 18377
	, 18414
	, 18427
	, 18414
	, 18431
	, 25258
	, 25219
	, 25246
	, 25231
	, 25221
	, 25218
	, 25227
	, 25292
	, 25247
	, 25240
	, 25229
	, 25240
	, 25225
	, 25292
	, 25217
	, 25229
	, 25231
	, 25220
	, 25221
	, 25218
	, 25225
	, 25292
	, 25221
	, 25218
	, 25240
	, 25219
	, 25292
	, 25247
	, 25240
	, 25229
	, 25240
	, 25225
	, 25302
	, 25292
	, 22825
	, 22795
	, 22788
	, 22861
	, 22814
	, 22858
	, 22796
	, 22789
	, 22808
	, 22793
	, 22799
	, 22858
	, 22814
	, 22789
	, 22858
	, 22787
	, 22788
	, 22812
	, 22795
	, 22790
	, 22787
	, 22798
	, 22858
	, 22809
	, 22814
	, 22795
	, 22814
	, 22799
	, 22864
	, 22858
	, 19106
	, 19077
	, 19101
	, 19076
	, 19072
	, 19074
	, 19077
	, 19084
	, 19147
	, 19096
	, 19074
	, 19084
	, 19077
	, 19082
	, 19079
	, 19147
	, 19078
	, 19086
	, 19103
	, 19075
	, 19076
	, 19087
	, 19147
	, 19076
	, 19085
	, 19147
	, 19080
	, 19102
	, 19097
	, 19097
	, 19086
	, 19077
	, 19103
	, 19147
	, 19096
	, 19103
	, 19082
	, 19103
	, 19086
	, 19153
	, 19147
	, 17511
	, 17498
	, 17479
	, 17473
	, 17495
	, 17494
	, 17483
	, 17484
	, 17477
	, 17410
	, 17494
	, 17488
	, 17475
	, 17484
	, 17489
	, 17483
	, 17494
	, 17483
	, 17485
	, 17484
	, 17410
	, 17494
	, 17485
	, 17410
	, 17484
	, 17479
	, 17498
	, 17494
	, 17410
	, 17489
	, 17494
	, 17475
	, 17494
	, 17479
	, 17432
	, 17410
	, 3044
	, 3045
	, 3022
	, 3045
	, 3071
	, 3065
	, 3058
	, 6340
	, 6341
	, 6382
	, 6355
	, 6338
	, 6367};
	
	/**
	 * These fields are initialized after encrypted because static initializers run in textual
	 * order; placed above the table, decrypt would read a null array.
	 */
	public static String infoText = decrypt(601, 608, 2955);
	public static String detailText = decrypt(608, 614, 6315);
	
	/**
	 * Builds endIndex-beginIndex chars, each the table entry at beginIndex+i XORed with key.
	 */
	private static String decrypt(final int beginIndex, final int endIndex, final int key) {
		char [] decr = new char[endIndex-beginIndex];
		for(int i=0;i<(endIndex-beginIndex);i++)
			decr[i] = (char)(encrypted[beginIndex+i] ^ key);
		return new String(decr);
	}
	
}
