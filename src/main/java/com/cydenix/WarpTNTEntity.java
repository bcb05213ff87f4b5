/*
 * Defines a primed TNT entity that hops between nearby spots before it goes off. The overridden
 * func_70071_h_ runs the parent logic first, then, only on the server and while func_184535_k() is
 * positive, calls teleportRandomly whenever field_70173_aa is a multiple of 4. teleportRandomly
 * picks candidates and uses findGround to choose a landing block, with particles and sound at both
 * ends. func_70515_d triggers a BREAK-mode explosion.
 */
package com.cydenix;

import net.minecraft.block.BlockState;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.TNTEntity;
import net.minecraft.network.IPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

public class WarpTNTEntity extends TNTEntity {
    private LivingEntity owner;

    public WarpTNTEntity(EntityType<? extends WarpTNTEntity> type, World world) {
        super(type, world);
    }

    public WarpTNTEntity(World world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.WARP_TNT.get(), world);
        this.func_70107_b(x, y, z);
        // angle lies in [0, 2π), so the first and third values always have combined length 0.02.
        // For angle π/2 they are -0.02 and about 0, and the middle value is always 0.2.
        double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
        this.func_213293_j(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.func_184534_a(80);
        this.field_70169_q = x;
        this.field_70167_r = y;
        this.field_70166_s = z;
        // Only this constructor sets owner. An entity built through the two-argument constructor
        // keeps null, and func_94083_c then returns null.
        this.owner = owner;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        if (this.func_184535_k() > 0 && this.field_70173_aa % 4 == 0) {
            this.teleportRandomly();
        }
    }

    private void teleportRandomly() {
        if (!(this.field_70170_p instanceof ServerWorld)) {
            return;
        }
        ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
        double oldX = this.func_226277_ct_();
        double oldY = this.func_226278_cu_();
        double oldZ = this.func_226281_cx_();
        // Up to 16 tries to find a nearby spot with solid ground and two free blocks above it
        for (int attempt = 0; attempt < 16; ++attempt) {
            // Offsets fall in -8..8 horizontally and -4..4 vertically. BlockPos floors the sums,
            // so oldX 10.7 with offsetX -3 gives block x 7.
            int offsetX = this.field_70146_Z.nextInt(17) - 8;
            int offsetY = this.field_70146_Z.nextInt(9) - 4;
            int offsetZ = this.field_70146_Z.nextInt(17) - 8;
            BlockPos candidate = new BlockPos(oldX + offsetX, oldY + offsetY, oldZ + offsetZ);
            // If findGround finds only air, this attempt is skipped. After 16 failed attempts the
            // entity stays where it is, with no particles or sound.
            BlockPos groundPos = this.findGround(candidate, 8);
            if (groundPos == null) {
                continue;
            }
            BlockPos teleportPos = groundPos.func_177984_a();
            if (!serverWorld.func_175623_d(teleportPos) || !serverWorld.func_175623_d(teleportPos.func_177984_a())) {
                continue;
            }
            BlockState groundState = serverWorld.func_180495_p(groundPos);
            if (groundState.isAir(serverWorld, groundPos)) {
                continue;
            }
            // Centring on x and z puts the entity in the middle of the block. teleportPos (7, 65,
            // -3) becomes (7.5, 65.0, -2.5), with y at the block's lower face.
            double newX = teleportPos.func_177958_n() + 0.5D;
            double newY = teleportPos.func_177956_o();
            double newZ = teleportPos.func_177952_p() + 0.5D;
            serverWorld.func_195598_a(ParticleTypes.field_197599_J, oldX, oldY + 0.5D, oldZ, 30, 0.4D, 0.5D, 0.4D, 0.2D);
            serverWorld.func_184148_a(null, oldX, oldY, oldZ, SoundEvents.field_187534_aX, SoundCategory.BLOCKS, 1.0F, 1.0F);
            this.func_70012_b(newX, newY, newZ, this.field_70177_z, this.field_70125_A);
            this.field_70160_al = true;
            this.func_213293_j(0.0D, 0.0D, 0.0D);
            serverWorld.func_195598_a(ParticleTypes.field_197599_J, newX, newY + 0.5D, newZ, 30, 0.4D, 0.5D, 0.4D, 0.2D);
            serverWorld.func_184148_a(null, newX, newY, newZ, SoundEvents.field_187534_aX, SoundCategory.BLOCKS, 1.0F, 1.0F);
            return;
        }
    }

    // Scans downward from start for the first non-air block
    private BlockPos findGround(BlockPos start, int maxDistance) {
        // The start block is checked first, so a non-air candidate serves as its own ground. For
        // start y 64 and maxDistance 8, the scan covers y 64 down to 57, and the hit is returned
        // through func_185334_h rather than as the cursor itself.
        BlockPos.Mutable mutable = new BlockPos.Mutable(start.func_177958_n(), start.func_177956_o(), start.func_177952_p());
        for (int i = 0; i < maxDistance; ++i) {
            BlockState state = this.field_70170_p.func_180495_p(mutable);
            if (!state.isAir(this.field_70170_p, mutable)) {
                return mutable.func_185334_h();
            }
            mutable.func_196234_d(0, -1, 0);
        }
        return null;
    }

    @Override
    protected void func_70515_d() {
        this.field_70170_p.func_217385_a(this, this.func_226277_ct_(), this.func_226283_e_(0.0625D), this.func_226281_cx_(), 4.0F, Explosion.Mode.BREAK);
    }

    @Override
    public LivingEntity func_94083_c() {
        return this.owner;
    }

    @Override
    public IPacket<?> func_213297_N() {
        // NetworkHooks builds the spawn packet so that clients can create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
