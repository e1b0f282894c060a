package azure.km.ua.advdiode;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.material.Diode;
import org.bukkit.material.Lever;

/**
 * Handles lever and diode physics events. A diode facing a lever drives it after a sign-set delay
 * and keeps it on for a sign-set time, with state kept in maps keyed by location hashCode.
 */
public class DiodeListener extends BlockListener {
	public static advancedDiode plugin;
	public static final Logger log = Logger.getLogger("minecraft");

	// Levers signal stock - how many signals come to lever
	Map<Integer, Integer> levers_signal_stock = new HashMap<Integer, Integer>();
	// Diodes timer out: true = timer out was pushed - activate unpowered now
	Map<Integer, Boolean> diodes_timer_out = new HashMap<Integer, Boolean>();
	// Allows to change lever
	Map<Integer, Boolean> lever_change_allowed = new HashMap<Integer, Boolean>();

	// Location handed over to the scheduled tasks
	public Location last_loc;


	public DiodeListener(advancedDiode instance) {
		plugin = instance;
	}
	@Override
	public void onBlockPhysics(BlockPhysicsEvent event) {
		// check for lever event
		if (event.getBlock().getType() == event.getChangedType()
				&& event.getChangedType() == Material.LEVER) {
			// get event block data
			Block lever_block = event.getBlock();
			// Read before the event is cancelled so the lever can be flipped back to the opposite
			// of this state.
			boolean powered = ((Lever)lever_block.getState().getData()).isPowered();
			// check for diode close to the lever
			BlockFace[] faces = {BlockFace.EAST, BlockFace.WEST, BlockFace.NORTH, BlockFace.SOUTH};
			// disallow lever activation
			event.setCancelled(true);
			for (BlockFace block_face : faces) {
				Block relative = lever_block.getRelative(block_face);
				// check for advanced diode
				if (relative.getType() == Material.DIODE_BLOCK_OFF || relative.getType() == Material.DIODE_BLOCK_ON) {
					// get diode block data
					Diode diode = (Diode)relative.getState().getData();
					// get diode uniq id
					int diode_id = relative.getLocation().hashCode();
					// ignore diodes looking from lever
					if (diode.getFacing() == block_face.getOppositeFace()) {
						// A lever faced by a diode with a positive DELAY is locked, unless this
						// plugin is switching it itself and has set the allow flag around its own
						// update.
						if (searchSignData(relative)[0] > 0 && !getAllowsChange(diode_id)) {
							// regenerate lever
							BlockState lev_st = lever_block.getState();
							Lever lev = (Lever)lev_st.getData();
							// return lever position
							lev.setPowered(!powered);
							lev_st.update(true);
							// leave the event cancelled
							return;
						}
					}
				}
			}
			// No locking diode was found, so the lever change goes through.
			event.setCancelled(false);
		}
		// check for advanced diode off event
		if (event.getBlock().getType() == event.getChangedType()
				&& event.getChangedType() == Material.DIODE_BLOCK_OFF) {
			// get event block data
			Block diode_off_block = event.getBlock();
			Diode diode = (Diode)diode_off_block.getState().getData();
			// diode frontal block
			Block front_block = diode_off_block.getRelative(diode.getFacing());
			// diode id
			int diode_id = diode_off_block.getLocation().hashCode();
			// lever id
			int lever_id = front_block.getLocation().hashCode();
			// check for lever at DIODE-OFF
			if (front_block.getType() == Material.LEVER && getSignalState(lever_id)) {
				// restore lever signal normalized
				setSignalState(lever_id,false);
				// check if lever must be unpowered
				if (getTimerOut(diode_id) && !getSignalState(lever_id)) {
					// regenerate lever
					BlockState lev_state = front_block.getState();
					Lever lev = (Lever)lev_state.getData();
					// allow change
					setAllowsChange(diode_id,true);
					// set powered false
					lev.setPowered(false);
					lev_state.update(true);
					// disallow lever change
					setAllowsChange(diode_id,false);
				}
			}
		}
		// check for advanced diode on event
		if (event.getBlock().getType() == event.getChangedType()
				&& event.getChangedType() == Material.DIODE_BLOCK_ON) {
			// get event block data
			Block diode_on_block = event.getBlock();
			Diode diode = (Diode)diode_on_block.getState().getData();
			// diode frontal block
			Block front_block = diode_on_block.getRelative(diode.getFacing());
			// diode uniq id
			int diode_id = diode_on_block.getLocation().hashCode();
			// lever id
			int lever_id = front_block.getLocation().hashCode();
			// check for lever at DIODE-ON
			if (front_block.getType() == Material.LEVER) {
				// disallow change
				event.setCancelled(true);
				// get sign data
				Double[] sign_arr = searchSignData(diode_on_block);
				// Defaults are no delay and one second powered. Zero or negative sign values keep
				// the default.
				double delay_d = 0;
				double powered_d = 1;
				if (sign_arr[0] > 0) {
					delay_d = sign_arr[0];
				}
				if (sign_arr[1] > 0) {
					powered_d = sign_arr[1];
				}
				// check if delay is negative
				if (delay_d >= 0) {
					// check if lever is NOT activated
					if (!getSignalState(lever_id)) {
						// add signal to lever protocol
						setSignalState(lever_id,true);
						// Reset so the diode-off handler waits for this cycle's unpower task.
						setTimerOut(diode_id,false);
						// disable lever update
						event.setCancelled(true);
						// get seconds data from signs ( *20 to make ticks )
						int delay = (int)(delay_d * 20);
						// Seconds become ticks at 20 per second. DELAY=1.5 and POWERED=2 give 30
						// and 40 ticks, so the lever goes on at tick 30 and off at tick 70.
						int powered = (int)(powered_d * 20);
						// temp location storage (for scheduler)
						last_loc = diode_on_block.getLocation();
						// on delay set lever to powered
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(
								plugin,
								new Runnable() {
									// Field initializers run when the task is created, so each
									// task keeps the last_loc set just above, not the value at run
									// time.
									Block diode_block = last_loc.getBlock();
									int diode_id = last_loc.hashCode();
									public void run() {
										// update diode data
										Diode diode = (Diode)diode_block.getState().getData();
										// diode frontal block
										Block front_block = diode_block.getRelative(diode.getFacing());
										// set frontal lever powered to true
										BlockState lev_state = front_block.getState();
										Lever lev = (Lever)lev_state.getData();
										// allow change
										setAllowsChange(diode_id,true);
										// set powered true
										lev.setPowered(true);
										// The allow flag is set only around this update, so the
										// lever handler lets this change through.
										lev_state.update(true);
										// disallow lever change
										setAllowsChange(diode_id,false);
									}
								},
								delay);
						// on (delay+powered) set lever to unpowered
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(
								plugin,
								new Runnable() {
									Block diode_block = last_loc.getBlock();
									int diode_id = last_loc.hashCode();
									public void run() {
										// update diode data
										Diode diode = (Diode)diode_block.getState().getData();
										// diode frontal block
										Block front_block = diode_block.getRelative(diode.getFacing());
										// check if lever still has signals
										int lever_id = front_block.getLocation().hashCode();
										// set timer out
										setTimerOut(diode_id,true);
										// While signals remain the lever stays on. The diode-off
										// handler switches it off when the last one ends.
										if (!getSignalState(lever_id)) {
											// set frontal lever powered to false
											BlockState lev_state = front_block.getState();
											Lever lev = (Lever)lev_state.getData();
											// set powered false
											lev.setPowered(false);
											lev_state.update(true);
										}
									}
								},
								delay+powered);
					} else {
						// add signal to lever protocol
						setSignalState(lever_id,true);
					}
				}
			}
		}
	}
	// returns sign values: {delay, powered} in seconds
	public Double[] searchSignData(Block diode_block) {
		// Stays {0, 0} when the block is not a diode or no readable sign is found.
		Double[] return_data = {0d,0d};
		if (diode_block.getType() == Material.DIODE_BLOCK_OFF || diode_block.getType() == Material.DIODE_BLOCK_ON) {
			Diode diode = (Diode)diode_block.getState().getData();
			Sign wait_sign = null;
			boolean sign_found = false;
			BlockFace left = BlockFace.SELF;
			BlockFace right = BlockFace.SELF;
			// Left and right are taken relative to the facing. Any other facing leaves SELF, which
			// is the diode itself and so never a sign post.
			switch (diode.getFacing()) {
				case EAST:
					left = BlockFace.NORTH;
					right = BlockFace.SOUTH;
					break;
				case WEST:
					left = BlockFace.SOUTH;
					right = BlockFace.NORTH;
					break;
				case NORTH:
					left = BlockFace.WEST;
					right = BlockFace.EAST;
					break;
				case SOUTH:
					left = BlockFace.EAST;
					right = BlockFace.WEST;
					break;
			}
			// Only standing signs count, and the right one wins over the left.
			if (diode_block.getRelative(right).getType() == Material.SIGN_POST) {
				wait_sign = (Sign)diode_block.getRelative(right).getState();
				sign_found = true;
			} else if (diode_block.getRelative(left).getType() == Material.SIGN_POST) {
				wait_sign = (Sign)diode_block.getRelative(left).getState();
				sign_found = true;
			}
			// sign found - get data!
			if (sign_found) {
				// A later matching line overrides an earlier one. The length checks require at
				// least one character after the key.
				for (String str : wait_sign.getLines()) {
					try {
						// delay sign
						if (str.length() > 6 && str.startsWith("DELAY=")) {
							return_data[0] = Double.parseDouble(str.substring(6));
						// powered sign
						} else if (str.length() > 8 && str.startsWith("POWERED=")) {
							return_data[1] = Double.parseDouble(str.substring(8));
						}
					} catch (NumberFormatException ex) {
						// not a number: ignore the line
					}
				}
			}
		}
		return return_data;
	}
	/**
	 * Counts active signals per lever. A missing key starts at 0, and decrements stop at 0.
	 */
	public void setSignalState(int lev_id, boolean state) {
		int signals = 0;
		if (!levers_signal_stock.containsKey(lev_id)) {
			levers_signal_stock.put(lev_id,signals);
		} else {
			signals = levers_signal_stock.get(lev_id);
		}
		if (state) {
			signals++;
		} else {
			if (signals > 0) {
				signals--;
			} else {
				signals = 0;
			}
		}
		levers_signal_stock.put(lev_id, signals);
	}
	public boolean getSignalState(int lever_id) {
		if (levers_signal_stock.containsKey(lever_id)) {
			int signals_stock = levers_signal_stock.get(lever_id);
			if (signals_stock > 0) {
				return true;
			}
			return false;
		}
		return false;
	}
	// set allow lever to change
	public void setAllowsChange(int diode_id, boolean allowed) {
		lever_change_allowed.put(diode_id, allowed);
	}
	// get allow lever to change
	public boolean getAllowsChange(int diode_id) {
		if (lever_change_allowed.containsKey(diode_id)) {
			return lever_change_allowed.get(diode_id);
		}
		return false;
	}
	// set timer out state for diode
	public void setTimerOut(int diode_id, boolean out) {
		diodes_timer_out.put(diode_id, out);
	}
	// get timer out state for diode
	public boolean getTimerOut(int diode_id) {
		// Diodes never seen before default to false, as in getAllowsChange.
		if (diodes_timer_out.containsKey(diode_id)) {
			return diodes_timer_out.get(diode_id);
		}
		return false;
	}
	// returns format of location String
	public String formatLoc(Location loc) {
		// Block coordinates joined as "x, y, z", e.g. "10, 64, -3".
		return loc.getBlockX()+", "+loc.getBlockY()+", "+loc.getBlockZ();
	}
}
