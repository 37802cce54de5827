/*
 * Builds and drives the current garage car in a JBox2D world. The constructor converts garage
 * units to world units, then creates the chassis, two wheels on motorised wheel joints and a
 * welded head, and seats the riders. Input calls go through drive, which sets both motors. update
 * must run after every world step to keep the lean torque going and to move the character onto the
 * seat. draw turns world positions, with y pointing up, into pixels, with y pointing down.
 */
package me.pou.app_prem.game.hilldrive;

import android.graphics.Canvas;

import app.state.GameState;

import car.BaseCar;
import car.CarData;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideFlowerPot;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.WeldJointDef;
import org.jbox2d.dynamics.joints.WheelJoint;
import org.jbox2d.dynamics.joints.WheelJointDef;

import physics.Character;

import preview.PanelView;

import sound.SoundEffects;

/**
 * The garage's car on the physics world: a body with the car's outline and two wheels on sprung
 * wheel joints whose motors drive it. The pet's head is a small body welded on above the driver
 * seat and is the only body that carries the Character, so the view's contact listener counts a
 * crash when the head meets the ground and ignores the wheels and the car's underside.
 * <p>
 * Garage sizes are multiplied by App.scaleX for pixels, and the car is drawn at scale times that
 * size, so one garage unit is scale * App.scaleX / pixelsPerUnit world units.
 */
public class Rider {
	// Motor torque per unit of body mass, and the lean's angular acceleration.
	private static final float TORQUE = 3f;
	private static final float LEAN = 2f;
	// The head circle, in garage units: its radius and how far its centre sits above the seat.
	private static final float HEAD_RADIUS = 28f;
	private static final float HEAD_RISE = 35f;

	private App app;
	/**
	 * Serves as the head body's user data and is moved onto the seat in every update.
	 */
	private Character character;
	private PanelView pet;
	private OutsideFlowerPot car;

	private float pixelsPerUnit;
	private Body chassis, rearWheel;
	private WheelJoint rearJoint, frontJoint;
	/**
	 * Chassis-local offsets in world units from the axle point: seat is for the character, petSeat
	 * for the companion.
	 */
	private Vec2 seat, petSeat;
	private float maxSpeed;
	/**
	 * The last drive direction after the crash check, which update also reads for the lean.
	 */
	private int direction;
	private boolean crashed;

	public Rider(App app, GameState state, World world, float pixelsPerUnit, float scale, int x, int y, Character character, PanelView pet) {
		this.app = app;
		this.character = character;
		this.pet = pet;
		this.pixelsPerUnit = pixelsPerUnit;

		CarData data = state.cars.current;
		BaseCar model = data.getCar();
		// For example, scale 1, App.scaleX 2 and 40 pixels per unit give 0.05 world units per
		// garage unit.
		float unit = scale * App.scaleX / pixelsPerUnit;

		// x, y is the point on the ground under the car's middle. As in the garage's picture, the
		// outline, the wheels and the seats are measured from the axle line a wheel's radius above.
		float axle = y + model.getWeight() * unit;
		BodyDef def = new BodyDef();
		def.type = BodyType.DYNAMIC;
		def.position.set(x, axle);
		chassis = world.createBody(def);

		ArrayList<Vec2> outline = model.getShapes(unit);
		PolygonShape shape = new PolygonShape();
		shape.set(outline.toArray(new Vec2[outline.size()]), outline.size());
		chassis.createFixture(createFixture(shape, 1, 0.5f));

		float grip = model.getHandling(data);
		float springHz = model.getAccelBonus(data);
		// The rear wheel sits at getPower and the front wheel at getLength along the car, both at
		// axle height, with radii from getWeight and getWidth.
		rearWheel = createWheel(world, x + model.getPower() * unit, axle, model.getWeight() * unit, grip);
		Body frontWheel = createWheel(world, x + model.getLength() * unit, axle, model.getWidth() * unit, grip);
		rearJoint = attachWheel(world, rearWheel, springHz);
		frontJoint = attachWheel(world, frontWheel, springHz);
		// drive uses this as the motor speed in radians per second.
		maxSpeed = model.getRaceBonus(data);

		// The seats are screen offsets, so y is turned upward.
		seat = new Vec2(model.getSpeedMin() * unit, -model.getSpeedMax() * unit);
		petSeat = new Vec2(model.getAccelMin() * unit, -model.getAccelMax() * unit);

		// def is reused, so the head is dynamic too. seat.y already points upward, and the head's
		// centre goes HEAD_RISE garage units higher.
		def.position.set(x + seat.x, axle + seat.y + HEAD_RISE * unit);
		Body head = world.createBody(def);
		CircleShape headShape = new CircleShape();
		headShape.m_radius = HEAD_RADIUS * unit;
		FixtureDef headFixture = createFixture(headShape, 0.2f, 0.5f);
		// Group index -1 keeps the head off the car's parts, while this category lets pickups,
		// which mask on HEAD, detect it.
		headFixture.filter.categoryBits = Pickup.HEAD;
		head.createFixture(headFixture);
		head.m_userData = character;
		WeldJointDef weld = new WeldJointDef();
		// Welded at its own centre, the head moves and turns with the chassis as one piece.
		weld.initialize(chassis, head, head.getPosition());
		world.createJoint(weld);

		// The garage seats the pet at 0.3 and the companion at 0.5 of their size.
		character.setScale(0.3f * scale);
		character.angle = 0;
		pet.setScale(0.5f * scale);

		car = new OutsideFlowerPot(app, state);
		car.setFlowerData(data);
		car.scale = scale;

		// Runs once so the character is on the seat before the first draw; direction is still 0,
		// so no torque is applied.
		update(world);
	}

	/**
	 * The car's parts share a negative group, so they never collide with each other.
	 */
	private FixtureDef createFixture(org.jbox2d.collision.shapes.Shape shape, float density, float friction) {
		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		fixture.density = density;
		fixture.friction = friction;
		fixture.filter.groupIndex = -1;
		return fixture;
	}

	/**
	 * A wheel turning about x, y.
	 */
	private Body createWheel(World world, float x, float y, float radius, float grip) {
		BodyDef def = new BodyDef();
		def.type = BodyType.DYNAMIC;
		def.position.set(x, y);
		Body wheel = world.createBody(def);

		CircleShape shape = new CircleShape();
		shape.m_radius = radius;
		wheel.createFixture(createFixture(shape, 1, grip));
		return wheel;
	}

	private WheelJoint attachWheel(World world, Body wheel, float springHz) {
		WheelJointDef def = new WheelJointDef();
		// Axis (0, 1) lets each wheel slide up and down along the chassis on its spring, with the
		// anchor at the wheel's centre.
		def.initialize(chassis, wheel, wheel.getPosition(), new Vec2(0, 1));
		// For example, a chassis of mass 4 gets a motor torque of 12.
		def.maxMotorTorque = TORQUE * chassis.getMass();
		def.frequencyHz = springHz;
		def.dampingRatio = 0.7f;
		return (WheelJoint)world.createJoint(def);
	}

	/**
	 * 1 drives right, -1 brakes and then backs up, 0 lets the wheels roll freely. A crashed car
	 * stays free.
	 */
	private void drive(int direction) {
		this.direction = crashed ? 0 : direction;
		// Wheels turn clockwise, that is with a negative speed, to roll to the right.
		rearJoint.setMotorSpeed(-this.direction * maxSpeed);
		frontJoint.setMotorSpeed(-this.direction * maxSpeed);
		// A disabled motor lets the wheels coast; an enabled motor at speed 0 would hold them
		// still instead.
		rearJoint.enableMotor(this.direction != 0);
		frontJoint.enableMotor(this.direction != 0);
	}

	/**
	 * Releases the controls.
	 */
	public void start() {
		drive(0);
	}

	/**
	 * Drives forward and tilts the car forward.
	 */
	public void leanRight() {
		drive(1);
	}

	/**
	 * Brakes or backs up and tilts the car backward.
	 */
	public void leanLeft() {
		drive(-1);
	}

	public void crash() {
		crashed = true;
		drive(0);
		app.soundController.playSound(SoundEffects.fallSound);
	}

	/**
	 * Called after each world step: keeps the lean going and seats the pet and the companion on
	 * the car.
	 */
	public void update(World world) {
		if (direction != 0) {
			// Torque of inertia times LEAN gives an angular acceleration of about LEAN rad/s². It
			// is negative for direction 1, which turns the car clockwise, nose down.
			chassis.applyTorque(-direction * LEAN * chassis.getInertia());
		}

		Vec2 p = chassis.getWorldPoint(seat);
		// World y points up and screen y points down, hence the negation; for example, p = (3, -1)
		// at 40 pixels per unit gives (120, 40).
		character.setPosition(p.x * pixelsPerUnit, -p.y * pixelsPerUnit);
		// Box2D angles are counterclockwise radians and canvas angles are clockwise degrees, hence
		// the negation.
		character.angle = -(float)Math.toDegrees(chassis.getAngle());
	}

	public void draw(Canvas canvas) {
		// The companion is placed here rather than in update, so it follows the car only when
		// drawn.
		Vec2 p = chassis.getWorldPoint(petSeat);
		pet.setPosition(p.x * pixelsPerUnit, -p.y * pixelsPerUnit);
		pet.draw(canvas);
		character.draw(canvas);

		// The car is drawn over the riders, so only their upper halves show.
		float x = getDistance();
		float y = getHeight();
		car.setOffset(x, y);
		canvas.save();
		// The rotation pivots on the chassis origin, the same point the car is offset to; save and
		// restore keep it off later drawing.
		canvas.rotate(-(float)Math.toDegrees(chassis.getAngle()), x, y);
		car.draw(canvas);
		canvas.restore();
	}

	public float getDistance() {
		return chassis.getPosition().x * pixelsPerUnit;
	}

	public float getHeight() {
		return -chassis.getPosition().y * pixelsPerUnit;
	}

	/**
	 * Speed to the right in world units per second.
	 */
	public float getSpeed() {
		// Positive when moving right, negative when rolling back.
		return chassis.getLinearVelocity().x;
	}

	/**
	 * How fast the rear wheel turns, in radians per second.
	 */
	public float getCurrentSpeed() {
		// The absolute value makes backing up read the same as driving forward at the same wheel
		// speed.
		return Math.abs(rearWheel.getAngularVelocity());
	}

	/**
	 * The motor's top wheel speed, from the engine's upgrade level.
	 */
	public float getMaxSpeed() {
		return maxSpeed;
	}
}
